/*
 * Binds comment rows with an avatar, nickname, time and text, plus an optional attached image.
 * Reply comments are formatted with the reply target's name. Taps on the reply button and on the
 * attached image are passed on to the adapter's child-click listener instead of being handled
 * here.
 */
package net.lannevio.copymaster.group_news.news.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.lannevio.copymaster.group_news.bean.CommentsList;
import net.lannevio.marketmaster.appdemo.mt4.R;

public class CommentsListAdapter extends BaseQuickAdapter<CommentsList.DataBean.ListBean, BaseViewHolder> {

    private RequestOptions requestOptions = RequestOptions.circleCropTransform()
            .placeholder(R.drawable.default_profile)
            .error(R.drawable.default_profile)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    public CommentsListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentsList.DataBean.ListBean item) {
        String userImg = item.getUserImg();
        Glide.with(mContext).load(userImg).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_user_img));
        helper.setText(R.id.tv_name,item.getUserNickName());
        helper.setText(R.id.tv_date,item.getRegTime());
        // A null or empty replyUserId marks a plain comment. Otherwise str_reply_content is filled
        // with the reply nickname first and the comment content second.
        if(TextUtils.isEmpty(item.getReplyUserId())){
            helper.setText(R.id.tv_content,item.getCommentContent());
        }else{
            helper.setText(R.id.tv_content,String.format(mContext.getResources().getString(R.string.str_reply_content),item.getReplyUserNickName(),item.getCommentContent()));
        }
        List<String> commentImgs = item.getCommentImg();
        ImageView iv_comment_img = helper.getView(R.id.iv_comment_img);
        // Only the first image of the list is shown. Visibility is set in both branches because a
        // recycled holder would otherwise keep the previous row's image showing.
        if(commentImgs != null&&commentImgs.size()>=1){
            String commentImg = commentImgs.get(0);
            iv_comment_img.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(commentImg)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .into(iv_comment_img);
        }else{
            iv_comment_img.setVisibility(View.GONE);
        }

        // The host tells the two clicks apart by view id, tv_news_reply or iv_comment_img.
        helper.addOnClickListener(R.id.tv_news_reply);
        helper.addOnClickListener(R.id.iv_comment_img);
    }
}
