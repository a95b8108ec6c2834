/*
 * Plain holder of one app card's title and icon resource, read by AppListAdapter.
 */
package velrotra.com.menu;

public class MenuItem {
    String title;
    int iconRes;
}
