// Stand-in for TuSDK's TuSdkNavigatorBar: only its button type is named by the app.
package org.lasque.tusdk.core.view.widget;

public class TuSdkNavigatorBar {
    public interface NavigatorBarButtonInterface {
    }
}
