/*
 * Requests category levels, category contents and curated lists through BaseService.get, each
 * method using its own fixed path and parameter names. parser then turns a response into a list of
 * Item and gives each item an icon based on its link.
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

public class CategoryService extends BaseService {
    public List<Item> items;

    public CategoryService(Context context, ResponseHandler responseHandler) {
        super(context, responseHandler);
    }

    public void getLevel1(int type) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        get("getListCategoryL1", params);
    }
    /**
     * id_parent names the level-1 category whose children are listed.
     */
    public void getLevel2(int type,String id_parent) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("id_parent", id_parent);
        get("getListCategoryL2", params);
    }
    public void getContent(String id) {
        RequestParams params = new RequestParams();
        params.put("cate_id",id);
        get("getListContentAndroid", params);
    }
    @Override
    public boolean parser(JSONObject jsonObject) {
        try {
            Type type = new TypeToken<ArrayList<Item>>() {
            }.getType();
            if(!jsonObject.isNull("info")){
                items = gson.fromJson(jsonObject.getJSONArray("info").toString(), type);
            }else {
                items = gson.fromJson(jsonObject.getJSONArray("data").toString(), type);
            }
            // A null link gets a folder icon, a link containing .mp3 or .MP3 gets audio, and
            // anything else gets video. So "talk.Mp3" gets the video icon.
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
    /**
     * Sends no params of its own, though get still adds system and guid.
     */
    public void masterPick() {
        RequestParams requestParams = new RequestParams();
        get("masterPick", requestParams);
    }

    public void whatNews() {
        RequestParams requestParams = new RequestParams();
        get("whatNews", requestParams);
    }
}
