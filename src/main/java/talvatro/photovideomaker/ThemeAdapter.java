/*
 * Shows one tile per AppState.themeFiles entry, each pairing the first slide bitmap with a theme
 * image that Glide loads from the app's assets. Tapping a tile's photo stores its position in
 * AppState.selectedTheme and then calls the listener, so setListener must run before any tap. The
 * RecyclerView callbacks only delegate to createHolder and bindHolder.
 */
package talvatro.photovideomaker;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    private Context context;

    public ThemeAdapter(Context con) {
        context = con;

    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView themeImage, photoImage;

        public ThemeViewHolder(View view) {
            super(view);
            themeImage = (ImageView) view.findViewById(R.id.imgTheme);
            photoImage = (ImageView) view.findViewById(R.id.imgPhoto);
        }
    }


    public ThemeViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_theme, parent, false);

        return new ThemeViewHolder(itemView);
    }


    public void bindHolder(final ThemeViewHolder holder, final int position) {

        holder.photoImage.setImageBitmap(AppState.slides.get(0));
        Glide.with(context)
                .load(Uri.parse("file:///android_asset/themes/" + AppState.themeFiles[position]))
                .into(holder.themeImage);

        holder.photoImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Stored before the callback so the listener already sees the new choice.
                AppState.selectedTheme = position;
                listener.onThemeClicked();

            }
        });

    }

    @Override
    public int getItemCount() {
        // Tile count follows themeFiles, keeping every bound position a valid index.
        return AppState.themeFiles.length;
    }

    private OnThemeSelectedListener listener;

    public void setListener(OnThemeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {

        bindHolder(holder, position);
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return createHolder(viewGroup, viewType);
    }


}
