/*
 * Collects a start point, a destination and the rider's route preferences, then fetches a route as
 * a GPX track from the routing service. Preferences are restored from the default shared
 * preferences in onCreate and written back in onPause. Points can be typed, taken from the last
 * GPS fix, picked on a map through onActivityResult, or supplied as a destination by a geo intent.
 * next() starts GetDataTask, which resolves both inputs to coordinates, checks them against the
 * service's bounds and builds SearchParameters. It then saves the track to external storage,
 * stores names, coordinates and the HTML route URL for the map screen, and hands back an Intent
 * for ShowRouteOnMapActivity as its result.
 */
package org.tortadex.leinad.android.bbbike;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.tortadex.leinad.android.bbbike.util.GeoIntentParser;
import org.tortadex.leinad.android.bbbike.util.GoogleServicesChecker;
import org.tortadex.leinad.android.bbbike.util.LatLongTool;
import org.tortadex.leinad.android.bbbike.util.geocoder.Address;
import org.tortadex.leinad.android.bbbike.util.geocoder.GeoCoderAdapter;
import org.tortadex.leinad.android.bbbike.web.BbbHttpAccess;
import org.tortadex.leinad.android.bbbike.web.SearchParameters;
import org.tortadex.leinad.android.bbbike.web.prefs.GreenWays;
import org.tortadex.leinad.android.bbbike.web.prefs.HtmlCheckBoxes;
import org.tortadex.leinad.android.bbbike.web.prefs.SelectBoxValues;
import org.tortadex.leinad.android.bbbike.web.prefs.SelectBoxValues.SelectBoxItem;
import org.tortadex.leinad.android.bbbike.web.prefs.StreetCoverings;
import org.tortadex.leinad.android.bbbike.web.prefs.StreetTypes;
import org.tortadex.leinad.android.mytools.AsyncDataRetrievalTask;
import org.tortadex.leinad.android.mytools.DataRetrievalTaskResult;
import org.tortadex.leinad.android.mytools.ErrorHandler;

/**
 * The first activity. Gets the Start position and the Destination and the wishes of the user.
 *
 */
public class RouteInputActivity extends FragmentActivity implements
        ConnectionCallbacks,
        OnConnectionFailedListener {

    public static final String PREF_NAME = "start_dest_infos";

    /**
     * Folder at the external storage root; GetDataTask creates it on demand before writing the
     * track.
     */
    private static final File BBBIKE_DIR = new File(Environment.getExternalStorageDirectory()
            + "/bbbike");

    /**
     * Overwritten by every successful route request, so it only ever holds the latest route.
     */
    public static final File GPX_TRACK_FILE = new File(BBBIKE_DIR, "bbbike_track.gpx");

    /**
     * The two request codes tell onActivityResult which input field receives the point picked on
     * the map.
     */
    private static final int REQUEST_CODE_GET_START_LOCATION = 1;

    private static final int REQUEST_CODE_GET_DEST_LOCATION = 2;

    /** Request code used when Google Play services tries to resolve a connection error. */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    /**
     * Used when no speed was ever saved and whenever the speed field does not parse as an integer.
     */
    private static final int DEFAULT_BIKE_SPEED = 20;

    /**
     * Checkbox states are persisted as this string or as an empty string; a box is restored as
     * checked only on an exact match.
     */
    private static final String CHECKED = "checked";

    /** A GPX answer of at most this length contains no route. */
    private static final int EMPTY_GPX_TRACK = 322;

    private AutoCompleteTextView startAddressTextView;

    private AutoCompleteTextView destAddressTextView;

    private LocationClient locationClient;

    private EditText speedInput;

    private Spinner spinnerStreetType;

    private Spinner spinnerStreetCovering;

    private Spinner spinnerGreenWays;

    private CheckBox checkBoxAvoidTrafficLights;

    private CheckBox checkBoxUseUncategorisedStreets;

    /** Stores all data that we has to restore the state of the activity. */
    public enum KeysOfSettings {
        /**
         * Each constant's name() is used as a shared preferences key, so renaming a constant
         * orphans the values already saved under it.
         */
        PREF_SPEED,
        PREF_GREEN_WAYS, PREF_STREET_TYPE, PREF_STREET_COVERING, PREF_USE_UNKNOWN_STREETS, PREF_AVOID_TRAFFIC_LIGHTS,
        /**
         * The route entries are written only after a successful fetch; START_NAME and DEST_NAME
         * are also read back in onCreate to refill the fields.
         */
        DEST_LATLONG, DEST_NAME, START_LATLONG, START_NAME, URL4HTMLROUTE
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the Play services check fails, the activity finishes without inflating its layout, so
        // none of the view fields are assigned.
        super.onCreate(savedInstanceState);
        if (GoogleServicesChecker.servicesConnected(this)) {
            setContentView(R.layout.route_input);
            startAddressTextView = (AutoCompleteTextView) findViewById(R.id.startStreet);
            // Each field gets its own adapter instance, so suggestions for start and destination
            // are kept apart.
            startAddressTextView.setAdapter(new AddressAutoCompleteAdapter(this));
            destAddressTextView = (AutoCompleteTextView) findViewById(R.id.destStreet);
            destAddressTextView.setAdapter(new AddressAutoCompleteAdapter(this));

            Button okButton = (Button) findViewById(R.id.inp_next);
            okButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    next();
                }
            });

            ImageButton swapButton = (ImageButton) findViewById(R.id.inp_swap);
            swapButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    swapStartAndDest();
                }
            });

            ImageButton getStartPointButton = (ImageButton) findViewById(R.id.startPoint);
            getStartPointButton.setOnClickListener(new OnClickListener() {

                public void onClick(View v) {
                    // The dialog lists R.array.input_types; the tapped index goes to
                    // selectInputType, which reads 0 as the current location, 1 as a map pick and
                    // anything else as clear.
                    AlertDialog.Builder builder = new AlertDialog.Builder(RouteInputActivity.this);
                    builder.setItems(R.array.input_types, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int itemSelected) {
                            selectInputType(startAddressTextView, itemSelected, true);
                        }
                    });
                    builder.show();
                }
            });

            ImageButton getDestPointButton = (ImageButton) findViewById(R.id.destPoint);
            getDestPointButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RouteInputActivity.this);
                    builder.setItems(R.array.input_types, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int itemSelected) {
                            selectInputType(destAddressTextView, itemSelected, false);
                        }
                    });
                    builder.show();
                }
            });
            // The activity is the context, the connection callback and the failure listener; the
            // client connects in onStart and disconnects in onStop.
            locationClient = new LocationClient(this, this, this);
            spinnerStreetType = (Spinner) findViewById(R.id.pref_strtype);
            spinnerStreetCovering = (Spinner) findViewById(R.id.pref_strcov);
            spinnerGreenWays = (Spinner) findViewById(R.id.pref_gw);
            checkBoxAvoidTrafficLights = (CheckBox) findViewById(R.id.pref_avoidtrafflights);
            checkBoxUseUncategorisedStreets = (CheckBox) findViewById(R.id.pref_unknownstr);
            speedInput = (EditText) findViewById(R.id.pref_speed);
            SharedPreferences settings = PreferenceManager
                    .getDefaultSharedPreferences(this.getApplicationContext());
            // A speed that was never saved shows as 20.
            speedInput.setText(""
                    + settings.getInt(KeysOfSettings.PREF_SPEED.name(),
                            DEFAULT_BIKE_SPEED));
            // attachAdapter preselects the item whose HTML parameter equals the saved value; if
            // nothing matches, the spinner keeps its first item.
            attachAdapter(spinnerGreenWays,
                    GreenWays.getInstance(this),
                    settings.getString(KeysOfSettings.PREF_GREEN_WAYS.name(), ""));
            attachAdapter(spinnerStreetCovering,
                    StreetCoverings.getInstance(this),
                    settings.getString(KeysOfSettings.PREF_STREET_COVERING.name(), ""));
            attachAdapter(spinnerStreetType,
                    StreetTypes.getInstance(this),
                    settings.getString(KeysOfSettings.PREF_STREET_TYPE.name(), ""));
            // Only the exact stored string CHECKED ticks the box; a missing key or any other value
            // leaves it unticked.
            checkBoxUseUncategorisedStreets.setChecked(settings.getString(
                    KeysOfSettings.PREF_USE_UNKNOWN_STREETS.name(), "").equals(CHECKED));
            checkBoxAvoidTrafficLights.setChecked(settings.getString(
                    KeysOfSettings.PREF_AVOID_TRAFFIC_LIGHTS.name(), "").equals(CHECKED));
            settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
            // These are the names saved by the last successful fetch, not by onPause.
            startAddressTextView.setText(settings.getString(KeysOfSettings.START_NAME.name(), null));
            destAddressTextView.setText(settings.getString(KeysOfSettings.DEST_NAME.name(), null));
            // Runs last so that a destination from a geo intent replaces the restored names.
            checkCallingIntent(getIntent());
        } else {
            finish();
        }
    }

    /**
     * Attach an {@link ArrayAdapter} for the {@link Spinner}.
     *
     * @param correspondingSpinner
     * @param selectBoxValues
     * @param selectedValue determines the element which will be shown
     * as first by default.
     */
    private void attachAdapter(Spinner correspondingSpinner,
            SelectBoxValues selectBoxValues, String selectedValue)  {
        // The items are copied into a new list for the adapter, and the spinner rows use the
        // multiline item layout.
        ArrayAdapter<SelectBoxItem> adapter = new ArrayAdapter<SelectBoxValues.SelectBoxItem>(
                this,
                R.layout.multiline_spinner_item,
                new LinkedList<SelectBoxItem>(selectBoxValues.getSelectItems()));
        correspondingSpinner.setAdapter(adapter);
        SelectBoxItem selectedItem;
        // Linear scan; the first item whose getHtmlParam equals selectedValue wins, and a null
        // getHtmlParam would throw here.
        for (int i = 0; i < adapter.getCount(); i++) {
            selectedItem = adapter.getItem(i);
            if (selectedItem.getHtmlParam().equals(selectedValue)) {
                correspondingSpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Checks the {@link Intent} to get the destination address if there is one.
     * In this case the start address will be empty.
     *
     * @param intent
     */
    private void checkCallingIntent(Intent intent) {
        GeoIntentParser intentParser = new GeoIntentParser(intent);
        String destination = intentParser.getDestination();
        // Changes the fields only when the parser finds a destination; the start is cleared so the
        // user has to choose it again.
        if (destination != null) {
            startAddressTextView.setText("");
            destAddressTextView.setText(destination);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A geo intent delivered to an instance that is already running is handled the same way as
        // one received at creation.
        super.onNewIntent(intent);
        checkCallingIntent(intent);
    }

    @Override
    protected void onPause() {
        // Only the route preferences are saved here; addresses and coordinates are saved by
        // GetDataTask after a successful fetch.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this
                .getApplicationContext());
        Editor editor = settings.edit();
        int speed = DEFAULT_BIKE_SPEED;
        try {
            // For example "abc" or an empty field throws and 20 is stored, while "-5" parses and
            // is stored as -5.
            speed = Integer.parseInt(speedInput.getText().toString());
        } catch (NumberFormatException e) {
            // NumberFormatException will be thrown if the user hasn't entered a number.
            // In this case we just ignore this exception. speed is already set to the
            // default value.
        }
        editor.putInt(KeysOfSettings.PREF_SPEED.name(), speed);
        // The casts rely on attachAdapter having filled every spinner with SelectBoxItem objects.
        editor.putString(KeysOfSettings.PREF_GREEN_WAYS.name(),
                ((SelectBoxItem) spinnerGreenWays.getSelectedItem()).getHtmlParam());
        editor.putString(KeysOfSettings.PREF_STREET_COVERING.name(),
                ((SelectBoxItem) spinnerStreetCovering.getSelectedItem()).getHtmlParam());
        editor.putString(KeysOfSettings.PREF_STREET_TYPE.name(),
                ((SelectBoxItem) spinnerStreetType.getSelectedItem()).getHtmlParam());
        editor.putString(KeysOfSettings.PREF_AVOID_TRAFFIC_LIGHTS.name(),
                checkBoxAvoidTrafficLights.isChecked() ? CHECKED : "");
        editor.putString(KeysOfSettings.PREF_USE_UNKNOWN_STREETS.name(),
                checkBoxUseUncategorisedStreets.isChecked() ? CHECKED : "");
        // commit writes synchronously, so the values are stored before super.onPause returns.
        editor.commit();
        super.onPause();
    }

    /*
     * Called when the Activity becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Connect the client.
        locationClient.connect();
        // The checks avoid registering this activity twice when onStart runs again after onStop.
        if (!locationClient.isConnectionFailedListenerRegistered(this)) {
            locationClient.registerConnectionFailedListener(this);
        }
        if (!locationClient.isConnectionCallbacksRegistered(this)) {
            locationClient.registerConnectionCallbacks(this);
        }
    }

    /*
     * Called when the Activity is no longer visible.
     */
    @Override
    protected void onStop() {
        // Pairs with connect in onStart, so getLastLocation is only used while the activity is
        // visible.
        locationClient.disconnect();

        // After disconnect() is called, the client is considered "dead".

        super.onStop();
    }

    /**
     * Selects the data source for an input field.
     *
     * @param textView the input field
     * @param itemSelected The item that has been selected by the user.
     * @param isStartAddress Is it the input field for the start address or the address of
     * the destination.
     */
    private void selectInputType(AutoCompleteTextView textView, int itemSelected,
            boolean isStartAddress) {
        // The indices follow the order of R.array.input_types shown in the dialog.
        if (itemSelected == 0) {
            // Current position from GPS device.
            Location currentLocation = locationClient.getLastLocation();
            if (currentLocation == null) {
                ErrorHandler.putAdvice(this, R.string.inp_err_no_currentlocation);
            } else {
                // Writes coordinates as text so doInBackground can parse them directly instead of
                // geocoding, as long as the text matches its latLngPattern.
                textView.setText(LatLongTool.formatLatLongToString(currentLocation));
            }
        } else if (itemSelected == 1) {
            // Fetches the point from the map
            Intent intent = new Intent(this, GetLocationFromMapActivity.class);
            // The request code records which field asked, because the map activity's result
            // carries only the point.
            startActivityForResult(intent,
                    isStartAddress ? REQUEST_CODE_GET_START_LOCATION : REQUEST_CODE_GET_DEST_LOCATION);
        } else {
            // Delete value from the input field.
            textView.setText(null);
        }
        // Runs in every branch, so focus moves to the affected field even when no location was
        // found.
        textView.requestFocus();
    }
    /**
     * Guards the background fetch: each field must contain more than whitespace, so "   " counts
     * as empty and only a toast is shown.
     */
    private void next() {
        if ((startAddressTextView.getText() != null)
                && !startAddressTextView.getText().toString().trim().equals("")
                && (destAddressTextView.getText() != null)
                && !destAddressTextView.getText().toString().trim().equals("")) {
            // We need an AsyncTask to prevent ANR events.
            new GetDataTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), R.string.error_msg_noinput, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Swaps start and destination address. You can easily take the way back if you want this.
     */
    private void swapStartAndDest() {
        // Works on plain text, so coordinate strings and typed addresses swap alike.
        String temp = startAddressTextView.getText().toString();
        startAddressTextView.setText(destAddressTextView.getText().toString());
        destAddressTextView.setText(temp);
    }

    /**
     * The result handler.
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Choose what to do based on the request code
        switch (requestCode) {
        // A result code other than RESULT_OK, such as a cancelled map pick, falls through and
        // leaves the fields unchanged.
        case REQUEST_CODE_GET_START_LOCATION:
        case REQUEST_CODE_GET_DEST_LOCATION:
        case CONNECTION_FAILURE_RESOLUTION_REQUEST:
            // If the result code is Activity.RESULT_OK, take over the selected point
            switch (resultCode) {
            case Activity.RESULT_OK:
                // Reads the picked point from the parcelable extra stored under KEY_FOR_LATLONG.
                LatLng selectedPoint = data.getExtras()
                        .getParcelable(GetLocationFromMapActivity.KEY_FOR_LATLONG);
                // Any request code other than the start code writes into the destination field.
                if (requestCode == REQUEST_CODE_GET_START_LOCATION) {
                    startAddressTextView.setText(LatLongTool.formatLatLongToString(selectedPoint));
                } else {
                    destAddressTextView.setText(LatLongTool.formatLatLongToString(selectedPoint));
                }
                break;
            }

        }
    }

    /**
     * Left empty because the location is read on demand through getLastLocation.
     */
    @Override
    public void onConnected(Bundle dataBundle) {
    }

    @Override
    public void onDisconnected() {
    }

    /*
     * Called by Location Services if the attempt to
     * Location Services fails.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Without a resolution the failure is ignored and the GPS option will find no location.
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(
                        this,
                        CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                // Thrown if Google Play services canceled the original PendingIntent
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the data from bbbike.de in the background.
     *
     */
    private class GetDataTask extends AsyncDataRetrievalTask {

        /**
         * Passes the activity and the progress message text from
         * R.string.dialog_getdata_from_bbbike to the base task.
         */
        public GetDataTask() {
            super(RouteInputActivity.this, RouteInputActivity.this.getResources()
                    .getText(R.string.dialog_getdata_from_bbbike).toString());
        }

        /**
         * Every outcome becomes a DataRetrievalTaskResult holding either an error string id or the
         * Intent for the map screen, and the outer catch turns any unexpected exception into
         * error_msg_htmlaccess.
         */
        @Override
        protected DataRetrievalTaskResult doInBackground(Void... params) {
            try {
                // Parse input
                String input = startAddressTextView.getText().toString();
                // Requires two digits before each decimal point and no spaces, over the whole
                // string: "52.5200,13.4050" matches, but "7.1,13.4" or "52.52, 13.40" go to the
                // geocoder instead.
                String latLngPattern = "\\d\\d\\.\\d+,\\d\\d\\.\\d+";
                LatLng startLatLng = null;
                if (Pattern.matches(latLngPattern, input)) {
                    // If parseLatLng returns null, the code below still falls back to the
                    // geocoder.
                    startLatLng = LatLongTool.parseLatLng(input);
                }
                if (startLatLng == null) {
                    // The input is no LatLong string.
                    List<Address> addresslist = null;
                    try {
                        // Asks for at most two matches, and only the first is used.
                        addresslist = GeoCoderAdapter.getAddress(input, 2);
                    } catch (IOException e) {
                        // Only the start lookup has its own IOException message.
                        return new DataRetrievalTaskResult(R.string.inp_err_geocoder_not_present);
                    }
                    if ((addresslist == null) || (addresslist.size() == 0)) {
                        return new DataRetrievalTaskResult(R.string.inp_err_start_not_found);
                    }
                    // TODO: We should do more in this case. We should parse the whole
                    // address list and let the user choose if there is more than one
                    // address found.
                    startLatLng = addresslist.get(0).getLatLong();
                }
                input = destAddressTextView.getText().toString();
                LatLng destLatLng = null;
                if (Pattern.matches(latLngPattern, input)) {
                    destLatLng = LatLongTool.parseLatLng(input);
                }
                // An IOException from the destination lookup is not caught here; it reaches the
                // outer catch and is reported as error_msg_htmlaccess.
                if (destLatLng == null) {
                    // The input is no LatLong string.
                    List<Address> addresslist = GeoCoderAdapter.getAddress(input, 2);
                    if ((addresslist == null) || (addresslist.size() == 0)) {
                        return new DataRetrievalTaskResult(R.string.inp_err_dest_not_found);
                    }
                    // TODO: We should do more in this case. We should parse the whole
                    // address list and let the user choose if there is more than one
                    // address found.
                    destLatLng = addresslist.get(0).getLatLong();
                }
                // Check boundaries
                if (!BbbHttpAccess.LATLNG_BOUNDS.contains(startLatLng)) {
                    // The start is checked first, so when both points lie outside the bounds only
                    // the start error is reported.
                    return new DataRetrievalTaskResult(R.string.inp_err_start_outside_of_box);
                }
                if (!BbbHttpAccess.LATLNG_BOUNDS.contains(destLatLng)) {
                    return new DataRetrievalTaskResult(R.string.inp_err_dest_outside_of_box);
                }
                // Try to prepare the storage device to store the geo data file.
                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    // Checked before any network request, so no route is fetched when the track
                    // could not be saved.
                    return new DataRetrievalTaskResult(R.string.pref_err_media_not_mounted);
                }
                // The media is mounted but we want to write the file
                // to another folder. Let's try create it.
                if (!BBBIKE_DIR.isDirectory()) {
                    // The return value of mkdir is ignored; if the folder cannot be created, the
                    // FileOutputStream below throws and errmsg_err_on_writing_file is returned.
                    BBBIKE_DIR.mkdir();
                }

                // Collects the coordinates and preferences that BbbHttpAccess turns into the
                // request and, later, into the HTML route URL.
                SearchParameters searchParams = new SearchParameters();
                searchParams.startCoords = startLatLng;
                searchParams.destCoords = destLatLng;
                try {
                    // Same fallback as in onPause, but any exception from the parse is caught
                    // here.
                    searchParams.speed = Integer.parseInt(speedInput.getText().toString());
                } catch (Exception e) {
                    searchParams.speed = DEFAULT_BIKE_SPEED;
                }
                searchParams.streetType =
                        ((SelectBoxItem) spinnerStreetType.getSelectedItem()).getHtmlParam();
                searchParams.streetCovering =
                        ((SelectBoxItem) spinnerStreetCovering.getSelectedItem()).getHtmlParam();
                searchParams.greenWays =
                        ((SelectBoxItem) spinnerGreenWays.getSelectedItem()).getHtmlParam();
                // An unchecked box sets the field to null; a checked one uses the HTML checkbox
                // value.
                if (checkBoxAvoidTrafficLights.isChecked()) {
                    searchParams.avoidTrafficLights =
                            HtmlCheckBoxes.AVOID_TRAFFIC_LIGHTS.selectValue;
                } else {
                    searchParams.avoidTrafficLights = null;
                }
                if (checkBoxUseUncategorisedStreets.isChecked()) {
                    searchParams.useUnknownStreets =
                            HtmlCheckBoxes.USE_UNKNOWN_STREETS.selectValue;
                } else {
                    searchParams.useUnknownStreets = null;
                }

                StringBuilder gpxRoute;
                try {
                    // A network failure gets its own message, separate from the failures caught by
                    // the outer catch.
                    gpxRoute = BbbHttpAccess.requestRouteAsGpxTrack(searchParams);
                } catch (IOException e) {
                    return new DataRetrievalTaskResult(R.string.error_msg_htmlaccess);
                }

                // Compares the character count of the whole response: a response of at most
                // EMPTY_GPX_TRACK characters is reported as no route found and nothing is written.
                if (gpxRoute.length() > EMPTY_GPX_TRACK) {
                    FileOutputStream fos = null;
                    // Write the http response to file
                    try {
                        fos = new FileOutputStream(GPX_TRACK_FILE);
                        // getBytes uses the platform default charset.
                        fos.write(gpxRoute.toString().getBytes());
                    } catch (IOException e) {
                        return new DataRetrievalTaskResult(R.string.errmsg_err_on_writing_file);
                    } finally { // Close the stream anyway
                        if (fos != null) {
                            try {
                                // A failure while closing is ignored, so the track still counts as
                                // written.
                                fos.close();
                            } catch (IOException e2) {
                                // Sorry, we can't do anything here.
                            }
                        }
                    }
                    // Use ShowRouteOnMapActivity to display the route
                    Intent intent = new Intent(RouteInputActivity.this, ShowRouteOnMapActivity.class);

                    // Store the starting and destination point to initialize the ShowRouteOnMapView.
                    // Store also the URL for presentation in the browser.
                    SharedPreferences settings = PreferenceManager
                            .getDefaultSharedPreferences(RouteInputActivity.this
                                    .getApplicationContext());
                    // Saves the names as typed, so onCreate can refill the fields, together with
                    // both points as formatted coordinates.
                    Editor editor = settings.edit();
                    editor.putString(KeysOfSettings.START_NAME.name(),
                            startAddressTextView.getText().toString());
                    editor.putString(KeysOfSettings.DEST_NAME.name(),
                            destAddressTextView.getText().toString());
                    editor.putString(KeysOfSettings.START_LATLONG.name(),
                            LatLongTool.formatLatLongToString(startLatLng));
                    editor.putString(KeysOfSettings.DEST_LATLONG.name(),
                            LatLongTool.formatLatLongToString(destLatLng));
                    // The URL is built from the same searchParams as the GPX request, so the
                    // browser view shows the same route.
                    editor.putString(KeysOfSettings.URL4HTMLROUTE.name(),
                            BbbHttpAccess.getUri4HtmlSite(searchParams).toString());
                    // Committed before the Intent is returned, so the values are stored before the
                    // map screen is opened.
                    editor.commit();
                    // The next step we will do in the main thread. This means that we should
                    // put the Intent in a special object
                    return new DataRetrievalTaskResult(intent);
                } else {
                    // Reached when the response is too short to hold a route; nothing is saved and
                    // the previous track file stays in place.
                    return new DataRetrievalTaskResult(R.string.lab_no_route_found);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any other exception, such as a destination geocoder failure or a problem
                // building the URL, ends up with this generic message.
                return new DataRetrievalTaskResult(R.string.error_msg_htmlaccess);
            }
        }
    }
}
