/*
 * Shows a list of users from TrayModel items. Each row shows the user's full name and a circular
 * profile picture loaded with Glide. Tapping a row passes the row position and its TrayModel to
 * the UserListInterface given at construction.
 */
package ixdenor.selfiecamera.makeup.photoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import ixdenor.selfiecamera.makeup.photoeditor.R;
import ixdenor.selfiecamera.makeup.photoeditor.interfaces.UserListInterface;
import ixdenor.selfiecamera.makeup.photoeditor.model.TrayModel;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {
    public final Context context;
    public final ArrayList<TrayModel> trayModelArrayList;
    public final UserListInterface userListInterface;

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {
        // The name and the picture both come from the user inside that position's TrayModel.
        holder.real_name.setText(trayModelArrayList.get(i).getUser().getFull_name());
        Glide.with(context).load(trayModelArrayList.get(i).getUser().getProfile_pic_url())
                .thumbnail(0.2f)
                .into(holder.story_icon);
        holder.RLStoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time, and the model is looked up from
                // the list at click time.
                userListInterface.userListClick(i, trayModelArrayList.get(i));
            }
        });
    }

    public UserListAdapter(Context context, ArrayList<TrayModel> trayModelArrayList, UserListInterface userListInterface) {
        this.context = context;
        this.trayModelArrayList = trayModelArrayList;
        this.userListInterface = userListInterface;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return this.trayModelArrayList == null ? 0 : this.trayModelArrayList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.beauty_item_user_list, parent, false));
    }

    /**
     * Finds the row's text, image and layout views once, when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView real_name;
        public CircleImageView story_icon;
        public RelativeLayout RLStoryLayout;

        public ViewHolder(View view) {
            super(view);
            real_name = view.findViewById(R.id.real_name);
            story_icon = view.findViewById(R.id.story_icon);
            RLStoryLayout = view.findViewById(R.id.RLStoryLayout);
        }
    }
}
