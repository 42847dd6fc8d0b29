// Stand-in for xUtils3 ImageOptions: the app only passes default options.
package org.xutils.image;

public class ImageOptions {

    public static class Builder {
        public ImageOptions build() {
            return new ImageOptions();
        }
    }
}
