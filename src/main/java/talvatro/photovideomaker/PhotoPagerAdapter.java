/*
 * Supplies one ViewPager page per entry in AppState.slides, each showing the slide rendered with
 * the shared filter and, when a theme is chosen, a theme frame image. Pages are plain views:
 * instantiateItem adds the view and returns it as the key, so isViewFromObject compares by
 * identity and destroyItem removes it from the container.
 */
package talvatro.photovideomaker;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

public class PhotoPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;

    public PhotoPagerAdapter(Context context){
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return AppState.slides.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = inflater.inflate(R.layout.item_photoedit, container, false);
        SquareImageView imgPhoto = (SquareImageView) itemView.findViewById(R.id.imgPhoto);
        SquareImageView imgFrame = (SquareImageView) itemView.findViewById(R.id.imgFrame);

        ImageFilter imageFilter = new ImageFilter(context, AppState.slides.get(position));
        // Renders synchronously on each page creation with AppState.filterIndex, so pages already
        // created keep the filter they were rendered with.
        imgPhoto.setImageBitmap(imageFilter.render(AppState.filterIndex, false));

        // A selectedTheme of -1 means no frame; any other value indexes themeFiles under the
        // themes assets folder.
        if(AppState.selectedTheme != -1){
            Glide.with(context).load(Uri.parse("file:///android_asset/themes/" + AppState.themeFiles[AppState.selectedTheme])).into(imgFrame);
        }

        container.addView(itemView);
        return itemView;
    }
}
