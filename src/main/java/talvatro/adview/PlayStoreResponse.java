/*
 * Gson target for the catalog reply: the JSON array under key AdActivity becomes playstorelist,
 * one PlayStore per element.
 */
package talvatro.adview;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlayStoreResponse {
    @SerializedName("AdActivity")
    public ArrayList<PlayStore> playstorelist = new ArrayList<PlayStore>();

    public class PlayStore {
        public String app_id;
        public String name;
        public String link;
        public String desc;
        public String image;
    }
}
