/*
 * Carries one list row: a category or a lecture as decoded from the API's JSON, or a fixed menu
 * row built in code. Gson fills the fields by their names, both for API answers and for the
 * playing list that save and get keep in SharedPreferences under HISTORY. Parcelable lets an Item
 * travel in Intents and Bundles, and PlaylistItem lets the playlist manager play it, with link as
 * the media URL.
 */
package org.zendatia.lectures.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.devbrackets.android.playlistcore.api.PlaylistItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.zendatia.lectures.util.Constant;

/**
 * A category or a playable lecture (one with a link), as the API sends it, or a fixed menu row.
 */
public class Item implements Parcelable, PlaylistItem {
    /**
     * Gson maps JSON keys of the same names onto these fields, so renaming one breaks decoding of
     * API data and of saved lists.
     */
    private String id;
    private String value;
    private String title;
    private String link;
    private String category;
    private int icon;
    private int headerType;

    /**
     * For menu rows such as the settings rows: id, title, link and category stay null and
     * headerType 0.
     */
    public Item(int icon, String value) {
        this.icon = icon;
        this.value = value;
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one without the other scrambles
     * the fields.
     */
    protected Item(Parcel in) {
        id = in.readString();
        value = in.readString();
        title = in.readString();
        link = in.readString();
        category = in.readString();
        icon = in.readInt();
        headerType = in.readInt();
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    /**
     * Keeps the playing list, so that the player can restore it at the next start.
     */
    public static void save(Context context, List<Item> items) {
        // commit is synchronous, so a following get, or the player at its next start, sees the new
        // list.
        context.getSharedPreferences(Constant.PREFS, Context.MODE_PRIVATE).edit()
                .putString(Constant.HISTORY, new Gson().toJson(items))
                .commit();
    }

    public static List<Item> get(Context context) {
        String json = context.getSharedPreferences(Constant.PREFS, Context.MODE_PRIVATE).getString(Constant.HISTORY, "");
        // An absent list gives a new empty list rather than null.
        if ("".equals(json)) return new ArrayList<>();
        // The TypeToken keeps the element type, so the result holds Items rather than generic
        // maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<Item>>() {
        }.getType());
    }

    public String getIdString() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    /**
     * The media URL is the link, so a category, which has no link, gives null here.
     */
    @Override
    public String getMediaUrl() {
        return link;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getHeaderType() {
        return headerType;
    }

    public void setHeaderType(int headerType) {
        this.headerType = headerType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(value);
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(category);
        dest.writeInt(icon);
        dest.writeInt(headerType);
    }
}
