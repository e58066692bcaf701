/*
 * Backs an AdapterView with video file paths: each cell shows a Glide thumbnail, opens the video
 * in an outside player on tap, and deletes the file after a yes/no dialog. The list passed in is
 * held by reference, so deletions here also shrink the caller's list. Cells are recycled, with
 * their child views cached in a VideoViewHolder stored as the view's tag.
 */
package talvatro.photovideomaker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class VideoGridAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<String> videoPaths;

        public VideoGridAdapter(Context con, ArrayList<String> paths) {
            context = con;
            videoPaths = paths;
        }

        @Override
        public int getCount() {
            return videoPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return videoPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            VideoViewHolder holder = null;

            // A recycled view already carries its holder in the tag, which skips the id lookups.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.item_video,null);
                holder = new VideoViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (VideoViewHolder) convertView.getTag();
            }


            // Rebinding the load on every call replaces whatever a recycled cell showed before.
            Glide.with(context)
                    .load(videoPaths.get(position))
                    .into(holder.thumb);

            // Listeners are set again on every call so a recycled cell captures its current
            // position.
            holder.panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse("file://" + videoPaths.get(position)), "video/*");
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                new AlertDialog.Builder(context)
                        .setMessage("Are you sure to want to delete?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The path leaves the list only after the file is really deleted;
                                // a missing file or failed delete leaves the entry in place.
                                File file = new File(videoPaths.get(position));
                                if (file.exists()) {
                                    String fileName = file.getAbsolutePath();
                                    boolean deleted = file.delete();
                                    if (deleted) {
                                        // Removing by index shifts later paths down one;
                                        // notifyDataSetChanged rebinds so their listeners take the
                                        // new positions.
                                        videoPaths.remove(position);
                                        notifyDataSetChanged();
                                        // The media scanner is asked to rescan the deleted path so
                                        // the system media index catches up.
                                        MediaScannerConnection.scanFile(context, new String[]{fileName}, null, null);
                                    }
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).show();
                }
            });

    return convertView;
}


/**
 * Caches the panel, thumbnail and delete views found by id in item_video.
 */
class VideoViewHolder {
    FrameLayout panel;
    SquareImageView thumb;
    ImageView deleteButton;

    VideoViewHolder(View baseView){
        panel = (FrameLayout) baseView.findViewById(R.id.imagepanel);
        thumb = (SquareImageView) baseView.findViewById(R.id.imgThumb);
        deleteButton = (ImageView) baseView.findViewById(R.id.imgDelete);
    }
}
}
