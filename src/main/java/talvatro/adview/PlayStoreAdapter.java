/*
 * Adapts a list of catalog apps to ListView rows, each showing the app's name, a fixed caption and
 * an image loaded by Glide. Callers replace the whole contents through addAll. Rows are recycled
 * via a ViewHolder kept in the view's tag, and both a row tap and its install button open the
 * entry's store link through Utils.
 */
package talvatro.adview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import talvatro.photovideomaker.R;

public class PlayStoreAdapter extends BaseAdapter {

    private ArrayList<PlayStoreResponse.PlayStore> data = new ArrayList<>();
    private LayoutInflater inflater;
    Context context;

    public PlayStoreAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Clears, then copies the given entries, so the adapter keeps its own list; a null list throws
     * inside the try, leaving the adapter empty, and the change is still announced.
     */
    public void addAll(ArrayList<PlayStoreResponse.PlayStore> list) {
        try {
            data.clear();
            data.addAll(list);
        } catch (Exception e) {
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PlayStoreResponse.PlayStore getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever addAll reorders the contents.
        return position;
    }


    @Override
    public View getView(final int position, View current, ViewGroup parent) {
        View v = current;
        ViewHolder viewHolder;
        // Inflates and looks up child views only for a fresh row; a recycled row reuses the
        // ViewHolder from its tag.
        if (current == null) {
            v = inflater.inflate(
                    R.layout.addviewitem, null);

            viewHolder = new ViewHolder();
            viewHolder.txtname = (TextView) v.findViewById(R.id.txtname);
            viewHolder.txtdescription = (TextView) v
                    .findViewById(R.id.txtdescription);
            viewHolder.imgimage = (ImageView) v.findViewById(R.id.imgimage);
            viewHolder.adviewPlay = (LinearLayout) v.findViewById(R.id.adviewPlay);
            viewHolder.btnInstall = (Button) v.findViewById(R.id.btnInstall);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();

        }
        try {
            viewHolder.txtname.setText("" + data.get(position).name);
            viewHolder.txtdescription.setText("Get it on Google Play");
            // The image is cropped to 200x200 pixels, and the launcher icon is shown if loading
            // fails; an exception while binding is swallowed and the row is still returned.
            Glide.with(context).load(data.get(position).image)
                    .centerCrop()
                    .override(200, 200)
                    .error(R.mipmap.ic_launcher)
                    .into(viewHolder.imgimage);
        } catch (Exception e) {
        }
        // Listeners are reattached on every bind so they use this call's position, not the one the
        // recycled view was first built for.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.OpenPlayStore((Activity) context, data.get(position).link);
            }
        });
        viewHolder.btnInstall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.OpenPlayStore((Activity) context, data.get(position).link);
            }
        });
        return v;
    }

    public class ViewHolder {
        TextView txtname, txtdescription;
        ImageView imgimage;
        LinearLayout adviewPlay;
        Button btnInstall;
    }
}
