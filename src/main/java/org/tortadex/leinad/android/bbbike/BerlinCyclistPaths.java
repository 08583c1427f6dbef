/*
 * Enumerates fourteen cycle routes, each tying a display label to a raw GPX resource and a menu
 * item id. A menu selection is mapped back to its route through getCyclePathByMenuId, and each
 * constant carries a mutable flag recording whether that route should be drawn on the map.
 */
package org.tortadex.leinad.android.bbbike;

public enum BerlinCyclistPaths {
		RW01("Wannsee-Route RR1", R.raw.wannseeroute_rr1_gpx_gz, R.id.map_cycletrack_1),
		RW02("Gatow-Route RR2", R.raw.gatow_route_rr2_gpx_gz, R.id.map_cycletrack_2),
		RW03("Spandau-Route RR3", R.raw.spandau_route_rr3_gpx_gz, R.id.map_cycletrack_3),
		RW04("Hellersdorf-Route RR8", R.raw.hellersdorf_route_rr8_gpx_gz, R.id.map_cycletrack_4),
		RW05("Teltow-Route RR12", R.raw.teltow_route_rr12_gpx_gz, R.id.map_cycletrack_5),
		RW06("Nordspange TR2", R.raw.nordspange_tr2_gpx_gz, R.id.map_cycletrack_6),
		RW07("Südspange TR4", R.raw.suedspange_tr4_gpx_gz, R.id.map_cycletrack_7),
		RW08("Berliner Mauerweg 1 (Stadtroute)", R.raw.mauerweg_1_gpx_gz, R.id.map_cycletrack_8),
		RW09("Berliner Mauerweg 2 (Südroute)", R.raw.mauerweg_2_gpx_gz, R.id.map_cycletrack_9),
		RW10("Berliner Mauerweg 3 (Westroute)", R.raw.mauerweg_3_gpx_gz, R.id.map_cycletrack_10),
		RW11("Europaradweg R1 (West)", R.raw.europaradweg_r1_west_gpx_gz, R.id.map_cycletrack_11),
		RW12("Europaradweg R1 (Ost)", R.raw.europaradweg_r1_ost_gpx_gz, R.id.map_cycletrack_12),
		RW13("Radfernweg Berlin-Kopenhagen", R.raw.radfernweg_berlin_kopenhagen_gpx_gz, R.id.map_cycletrack_13),
		RW14("Radfernweg Berlin-Usedom", R.raw.radfernweg_berlin_usedom_gpx_gz, R.id.map_cycletrack_14);
		
		private final String label;
		private final int resourceIdOfGpxFile;
		private final int menuId;
		/**
		 * This is mutable state on an enum constant, so every user of that constant shares it for
		 * the life of the process; it starts false and is not set by the constructor.
		 */
		private boolean renderPathOnMap;
		
		private BerlinCyclistPaths(String label, int resourceIdOfGpxFile, int menuId) {
			this.label = label;
			this.resourceIdOfGpxFile = resourceIdOfGpxFile;
			this.menuId = menuId;
		}

		public String getLabel() {
			return label;
		}

		public int getResourceIdOfGpxFile() {
			return resourceIdOfGpxFile;
		}
		
		/**
		 * Scans values() in declaration order and returns the first constant whose menu id
		 * matches, or null when the id belongs to no route, so callers must handle null.
		 */
		public static BerlinCyclistPaths getCyclePathByMenuId(int menuId) {
			for (BerlinCyclistPaths path : BerlinCyclistPaths.values()) {
				if (path.menuId == menuId) {
					return path;
				}
			}
			return null;
		}

		public boolean isRenderPathOnMap() {
			return renderPathOnMap;
		}

		public void setRenderPathOnMap(boolean renderPathOnMap) {
			this.renderPathOnMap = renderPathOnMap;
		}

		public int getMenuId() {
			return menuId;
		}		
		
}
