/*
 * Lists guide entries by title in a RecyclerView. Tapping an entry opens WebActivity with that
 * entry's title, body and creation date as extras. The list is supplied from outside through
 * setUserGuideList, and an unset list counts as empty.
 */
package com.ac.exitpass.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.UserGuideEntity;
import com.ac.exitpass.ui.activity.WebActivity;

import java.util.List;

public class UserGuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserGuideEntity.DataEntity> userGuideList;
    private Context context;

    public UserGuideAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the list; after the adapter is attached, the caller must trigger a refresh
     * itself for a new list to appear.
     */
    public void setUserGuideList(List<UserGuideEntity.DataEntity> userGuideList) {
        this.userGuideList = userGuideList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_userguide_item, null);
        return new UserGuideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder is built by onCreateViewHolder as a UserGuideViewHolder, which makes this
        // cast hold for this adapter.
        UserGuideViewHolder userGuideViewHolder = (UserGuideViewHolder) holder;
        userGuideViewHolder.tvTitle.setText(userGuideList.get(position).getTitle());
        userGuideViewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title",userGuideList.get(position).getTitle());
                // The entry's body is sent under the key "context", which WebActivity must read by
                // that name.
                intent.putExtra("context",userGuideList.get(position).getContext());
                intent.putExtra("createDate",userGuideList.get(position).getCreateDate());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return userGuideList == null ? 0 : userGuideList.size();
    }

    public class UserGuideViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlItem;
        private  TextView tvTitle;

        public UserGuideViewHolder(View itemView) {
            super(itemView);
            rlItem = (RelativeLayout)itemView.findViewById(R.id.rl_item);
            tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
        }
    }
}
