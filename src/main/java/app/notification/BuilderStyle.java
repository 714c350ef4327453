/*
 * Applies a platform notification style chosen by an int kind: kind 0 sets a media style, and any
 * other kind sets a decorated custom view style.
 */
package app.notification;

import android.app.Notification;

import compat.NotificationStyle;
import compat.StyleFactory;

import platform.NotificationBuilder;

public final class BuilderStyle extends NotificationStyle {
    // 0 applies a media style, any other value a decorated custom view style.
    public final int kind;

    public BuilderStyle(int kind) {
        this.kind = kind;
    }

    /**
     * Kinds other than 0 and 1 also get the decorated custom view style.
     */
    @Override
    public final void apply(NotificationBuilder builder) {
        switch (this.kind) {
            case 0:
                builder.builder.setStyle(new Notification.MediaStyle());
                return;
            default:
                builder.builder.setStyle(StyleFactory.decoratedCustomViewStyle());
                return;
        }
    }

    /**
     * Only kind 1 reports the compat decorated-custom-view class name; every other kind uses the
     * superclass's name.
     */
    @Override
    public String getExtrasClassName() {
        switch (this.kind) {
            case 1:
                return "androidx.core.app.NotificationCompat$DecoratedCustomViewStyle";
            default:
                return super.getExtrasClassName();
        }
    }
}
