/*
 * Callback that receives the WebListAdapter and the web url it reports.
 */
package unnamed;

public interface OnClickWebListener {
	void onClickWeb(WebListAdapter adapter, String webUrl);
}
