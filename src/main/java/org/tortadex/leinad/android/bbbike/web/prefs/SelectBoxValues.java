/*
 * Contract for a select-box preference: a parameter name, its options as label/value items, and a
 * lookup from label to value.
 */
package org.tortadex.leinad.android.bbbike.web.prefs;

import java.util.List;

public interface SelectBoxValues {

	public String getParameterName();
	public String getHtmlParamOfLabel(String label);
	public List<SelectBoxItem> getSelectItems();
	
	public static class SelectBoxItem{
		private final String label;
		private final String htmlParam;
		
		public SelectBoxItem(String label, String htmlParam){
			this.label = label;
			this.htmlParam = htmlParam;
		}

		public String getLabel() {
			return label;
		}

		public String getHtmlParam() {
			return htmlParam;
		}
		
		/**
		 * Returns the label, so any code that renders items through toString shows the label, not
		 * the server value.
		 */
		@Override
		public String toString() {
			return label;
		}
	}
}
