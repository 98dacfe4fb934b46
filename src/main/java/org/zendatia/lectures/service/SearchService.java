/*
 * Runs a keyword search through BaseService.get and flattens the response's four result groups
 * into a single items list. The first entry of each group is marked as a section header, and each
 * item gets an icon from its link.
 */
package org.zendatia.lectures.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.zendatia.lectures.R;
import org.zendatia.lectures.model.Item;

public class SearchService extends BaseService {
    /**
     * Created once and refilled in place, never replaced.
     */
    public List<Item> items = new ArrayList<>();

    public SearchService(Context context, ResponseHandler responseHandler) {
        super(context, responseHandler);
    }

    /**
     * Clears old results before sending, so the list is empty while the request is pending.
     */
    public void search(String key) {
        RequestParams params = new RequestParams();
        items.clear();
        params.put("key", key);
        get("search_new", params);
    }

    @Override
    public boolean parser(JSONObject jsonObject) {
        try {
            Type type = new TypeToken<ArrayList<Item>>() {
            }.getType();
            // Cleared again so a repeated parse does not append to earlier results.
            items.clear();
            // A missing data object makes getJSONObject throw, and the method returns false. Each
            // group found is appended in the fixed order titles, artists, tags, cates.
            if(!jsonObject.getJSONObject("data").isNull("titles")){
                List<Item> titles = gson.fromJson(jsonObject.getJSONObject("data").getJSONArray("titles").toString(), type);
                // Only the first item of a non-empty group is marked, with 1 to 4 by group. Titles
                // [A,B], no artists and tags [C] give [A(1), B, C(3)].
                if(titles != null && titles.size() > 0)
                titles.get(0).setHeaderType(1);
                items.addAll(titles);
            }

            if(!jsonObject.getJSONObject("data").isNull("artists")){
                List<Item> artists = gson.fromJson(jsonObject.getJSONObject("data").getJSONArray("artists").toString(), type);
                if(artists != null && artists.size() > 0)
                    artists.get(0).setHeaderType(2);
                items.addAll(artists);
            }
            if(!jsonObject.getJSONObject("data").isNull("tags")){
                List<Item> tags = gson.fromJson(jsonObject.getJSONObject("data").getJSONArray("tags").toString(), type);
                if(tags != null && tags.size() > 0)
                    tags.get(0).setHeaderType(3);
                items.addAll(tags);
            }
            if(!jsonObject.getJSONObject("data").isNull("cates")){
                List<Item> cates = gson.fromJson(jsonObject.getJSONObject("data").getJSONArray("cates").toString(), type);
                if(cates != null && cates.size() > 0)
                    cates.get(0).setHeaderType(4);
                items.addAll(cates);
            }


            // Same icon rule as CategoryService: null link gives folder, .mp3 or .MP3 gives audio,
            // otherwise video.
            for(Item item : items){
                if(item.getLink() == null){
                    item.setIcon(R.drawable.ic_folder);
                }else {
                    if (item.getLink().contains(".mp3") || item.getLink().contains(".MP3"))
                        item.setIcon(R.drawable.ic_audio);
                    else item.setIcon(R.drawable.ic_video);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
