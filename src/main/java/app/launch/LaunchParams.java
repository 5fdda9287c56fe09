/*
 * Holds a set of launch settings that can be passed between Android components inside a Parcel.
 * The no-argument constructor fills in defaults, writeToParcel flattens every field, and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package app.launch;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.text.decode.StringDecoder;

public class LaunchParams implements Parcelable {

    public String type;

    public int flags;

    public int version;

    public int mode;

    public int priority;

    public int scale;

    public String pageId;

    public String name;

    public String label;

    public String url;

    public String title;

    public Bitmap icon;

    public String tag;

    public int level;

    /**
     * Sets the defaults; title is not assigned here, so it stays null.
     */
    public LaunchParams() {
        type = StringDecoder.decode(new byte[]{-8}, 200);
        flags = 0;
        version = 1;
        mode = 0;
        priority = 1;
        scale = 1;
        pageId = StringDecoder.decode(new byte[]{}, 17);
        name = "";
        label = "";
        url = null;
        icon = null;
        tag = null;
        level = 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(pageId);
        dest.writeInt(this.flags);
        dest.writeInt(version);
        dest.writeInt(mode);
        dest.writeInt(scale);
        dest.writeInt(priority);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(tag);
        // icon may be null; Parcel records a null here, and readParcelable then returns null.
        dest.writeParcelable(icon, 0);
        dest.writeInt(level);
    }

    public LaunchParams(Parcel in) {
        type = in.readString();
        pageId = in.readString();
        flags = in.readInt();
        version = in.readInt();
        mode = in.readInt();
        scale = in.readInt();
        priority = in.readInt();
        name = in.readString();
        label = in.readString();
        url = in.readString();
        title = in.readString();
        tag = in.readString();
        // Bitmap's class loader lets the parcel rebuild the icon object.
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        level = in.readInt();
    }

    /**
     * Parcel uses CREATOR to rebuild single instances and typed arrays on the receiving side.
     */
    public static final Creator<LaunchParams> CREATOR =
            new Creator<LaunchParams>() {
                @Override
                public LaunchParams[] newArray(int size) {
                    return new LaunchParams[size];
                }

                @Override
                public LaunchParams createFromParcel(Parcel source) {
                    return new LaunchParams(source);
                }
            };
}
