/*
 * Shows a news article in a WebView and, when srcType is not SRC_TYPE_1, an interaction bar with
 * like, comment, share and collect counts backed by InteractRequests. initView reads the intent
 * extras, picks one of two layout WebViews by srcType and loads the URL through initWeb. For the
 * bar type it then wires the buttons and an optional comments pager, and each onResume fetches the
 * counts into dataBean, which the like, collect and comment handlers read and update. Sharing goes
 * to an in-app group post, Facebook, QQ through a send intent, or WeChat through its SDK, and some
 * paths report the share back to the server.
 */
package net.lannevio.copymaster.group_news.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.facebook.CallbackManager;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.basic.BaseActivity;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.callback.api.InteractRequests;
import net.lannevio.copymaster.core.share.ShareChannelDialog;
import net.lannevio.copymaster.share.ShareSdkConfig;
import net.lannevio.copymaster.group_news.bean.AddCollectNum;
import net.lannevio.copymaster.group_news.bean.AddLikeNum;
import net.lannevio.copymaster.group_news.bean.AddShareNum;
import net.lannevio.copymaster.group_news.bean.CommentsList;
import net.lannevio.copymaster.group_news.bean.ProfessionalReviews;
import net.lannevio.copymaster.group_news.news.behavior.NoShakeBehavior;
import net.lannevio.copymaster.group_news.news.ui.LineView;
import net.lannevio.copymaster.group_news.watcher.ImagePreview;
import net.lannevio.copymaster.live.dialog.ClickListener;
import net.lannevio.copymaster.util2.LanguageUtil;
import net.lannevio.copymaster.util2.ToastHelper;
import net.lannevio.copymaster.widget.dialog.LoginPromptDialog;
import net.lannevio.marketmaster.appdemo.mt4.R;

public class ProfessionalReviewsActivity extends BaseActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, ClickListener, IWXAPIEventHandler {

    /**
     * Default when the intent carries no "srcType" extra; this type only shows the H5 page, with
     * the opinion comment view and the bottom interactive bar hidden.
     */
    public static final int SRC_TYPE_1 = 1;   //专业点评。展示H5
    /**
     * The code only ever tests for SRC_TYPE_1, so this value and any other value take the branch
     * that shows the interaction bar, loads counts and builds the comments pager.
     */
    public static final int SRC_TYPE_2 = 2; //市场观点

    /**
     * One of two WebViews from the layout, chosen in initView by srcType; initWeb configures and
     * loads whichever one was chosen.
     */
    private WebView webView;
    /**
     * Sent with every InteractRequests call and passed on to the comments fragment, the comment
     * screen and the group share screen.
     */
    private String aid;
    private String articleUrl;
    private String newsTitle;
    private String newsContent;
    private String newsImg;
    private int srcType;

    private TextView tvLikesNum;
    private TextView tvCommentsNum;
    private TextView tvSharesNum;
    private TextView tvCollectsNum;
    private LineView lineView;
    private ImageView ivLike;
    private ImageView ivCollect;
    private AppBarLayout appBarLayout;
    private ViewPager vp;
    private CommentsListFragment commentsFragment;
    private int currentPosition;

    /**
     * Null until loadInteractCount succeeds, and replaced on every onResume; like, collect and
     * comment return early while it is null, and httpAddShare then only updates the label.
     */
    private ProfessionalReviews.DataBean dataBean;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWeb() {
        //按比例缩小适应手机屏幕
        WebSettings setting = webView.getSettings();
        // JavaScript must be on so page scripts can call showBigImg through the bridge registered
        // under the name jsCallJavaObj.
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Wide viewport together with overview mode scales the page so its full width fits the
        // screen.
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setAppCacheEnabled(true);
        setting.setSupportZoom(true);
        // 通过addJavascriptInterface()将Java对象映射到JS对象
        webView.addJavascriptInterface(this, "jsCallJavaObj");
        // The app's current language code travels as a "lang" header on this initial request only.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("lang", LanguageUtil.INSTANCE.getLanguageCode());
        webView.loadUrl(articleUrl,headerMap);
    }

    /**
     * Called from page JavaScript on a WebView background thread, so the preview is posted to the
     * UI thread before touching any view.
     */
    @JavascriptInterface
    @Keep
    public void showBigImg(String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImagePreview.show(ProfessionalReviewsActivity.this, url);
            }
        });
    }

    @Override
    public void initData() {
    }


    @Override
    public void initView() {
        // Each String extra is null if the caller left it out; startProfessionalReviewsActivity
        // writes the same keys.
        Intent intent = getIntent();
        articleUrl = intent.getStringExtra("articleUrl");
        aid = intent.getStringExtra("aid");
        newsTitle = intent.getStringExtra("newsTitle");
        newsContent = intent.getStringExtra("newsContent");
        newsImg = intent.getStringExtra("newsImg");
        srcType = intent.getIntExtra("srcType", SRC_TYPE_1);
        ImageView back = (ImageView) findViewById(R.id.top_bar_back);
        back.setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.top_bar_title);
        if (srcType == SRC_TYPE_1) {
            tvTitle.setText(R.string.professional_reviews);
        } else {
            tvTitle.setText(R.string.viewpoint_review);
        }
        SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Swipe refresh is turned off, so the empty onRefresh is not reached by the pull gesture.
        mSwipeRefreshLayout.setEnabled(false);
        // Both WebViews exist in the layout; the unused one is hidden or sits in a hidden
        // container, and only the chosen one is loaded.
        webView = srcType == SRC_TYPE_1 ?
                findViewById(R.id.professional_review_webView) :
                findViewById(R.id.webView);
        findViewById(R.id.professional_review_webView).setVisibility(srcType == SRC_TYPE_1 ?
                View.VISIBLE : View.GONE);
        findViewById(R.id.opinion_comment_view).setVisibility(srcType == SRC_TYPE_1 ?
                View.GONE : View.VISIBLE);
        findViewById(R.id.bottom_interactive_view).setVisibility(srcType == SRC_TYPE_1 ?
                View.GONE : View.VISIBLE);
        // initWeb runs for both types before the early return, so the page loads even when the
        // interaction bar is hidden.
        initWeb();
        // For SRC_TYPE_1 the count labels, icons and pager below stay null; onResume also skips
        // the count request for this type.
        if (srcType == SRC_TYPE_1) return;

        tvLikesNum = findViewById(R.id.tv_likes_num);
        tvCommentsNum = findViewById(R.id.tv_comments_num);
        tvSharesNum = findViewById(R.id.tv_shares_num);
        tvCollectsNum = findViewById(R.id.tv_collects_num);
        lineView = findViewById(R.id.lv_triangle);

        LinearLayout llLike = findViewById(R.id.ll_like);
        ivLike = findViewById(R.id.iv_like);

        LinearLayout llComment = findViewById(R.id.ll_comment);
        LinearLayout llShare = findViewById(R.id.ll_share);
        LinearLayout llCollect = findViewById(R.id.ll_collect);
        ivCollect = findViewById(R.id.iv_collect);

        llLike.setOnClickListener(this);
        llComment.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llCollect.setOnClickListener(this);


        appBarLayout = findViewById(R.id.appBarLayout);
        // The behavior is set on the existing CoordinatorLayout params, which are then assigned
        // back to the app bar.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        layoutParams.setBehavior(new NoShakeBehavior());
        appBarLayout.setLayoutParams(layoutParams);


        vp = findViewById(R.id.vp);
        // When comments are disabled, commentsFragment stays null and the comment button and
        // comment count row are hidden; onActivityResult checks for that null before reloading.
        if (App.getInstance().commentsEnabled) {
            //展示评论tab
            List<Fragment> fragments = new ArrayList<>();
            // The assignment keeps a reference so onActivityResult can ask this fragment to reload
            // after a comment is posted.
            fragments.add(commentsFragment = CommentsListFragment.newInstance(aid, srcType));

            lineView.setOffset(1);
            // The adapter serves the one-element fragment list, so getItem is only valid for
            // position 0.
            vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

            });
            findViewById(R.id.ll_comment_num).setVisibility(View.VISIBLE);
            llComment.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_comment_num).setVisibility(View.GONE);
            llComment.setVisibility(View.GONE);
        }

    }

    /**
     * Reports a share on the given channel and shows the server's new total, clamped at zero: a
     * returned -1 becomes 0 and the label reads "  0". The count is stored into dataBean only when
     * it has loaded.
     */
    final void httpAddShare(String channel) {
        InteractRequests.shareContent(aid, srcType, channel, new ResultListener<AddShareNum>() {
            @Override
            public void onSuccess(AddShareNum bean) {
                int shareTotalCount = bean.getData();
                shareTotalCount = shareTotalCount < 0 ? 0 : shareTotalCount;
                if (dataBean != null) {
                    dataBean.setShareTotalCount(shareTotalCount);
                }
                showShares(shareTotalCount);
            }
        });
    }

    /**
     * Needs a logged-in user (otherwise shows the login prompt) and loaded counts. The liked state
     * is captured before the request and sent to toggleLike; on success the flag is set to its
     * opposite, a matching toast is shown, the icon is swapped and the clamped total is stored and
     * displayed.
     */
    private void httpLikes() {
        if (App.getInstance().getLoginParam() == null) {
            new LoginPromptDialog(this).show();
            return;
        }

        if (dataBean == null) {
            return;
        }
        boolean isLiked = dataBean.isLikeFlg();
        InteractRequests.toggleLike(aid, srcType, isLiked, new ResultListener<AddLikeNum>() {
            @Override
            public void onFinish() {
                super.onFinish();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(AddLikeNum likeBean) {

                int likeTotalCount = likeBean.getData();
                likeTotalCount = likeTotalCount < 0 ? 0 : likeTotalCount;
                if (isLiked) {
                    dataBean.setLikeFlg(false);
                    Toast.makeText(ProfessionalReviewsActivity.this, R.string.like_article_unliked, Toast.LENGTH_SHORT).show();
                } else {
                    dataBean.setLikeFlg(true);
                    Toast.makeText(ProfessionalReviewsActivity.this, R.string.like_article_liked, Toast.LENGTH_SHORT).show();
                }
                ivLike.setImageResource(dataBean.isLikeFlg() ?
                        R.mipmap.icon_like_selected : R.mipmap.icon_like);
                dataBean.setLikeTotalCount(likeTotalCount);
                showLikes(likeTotalCount);
            }

            @Override
            public void onStart() {
                super.onStart();
                hideLoadingDialog();
            }
        });
    }

    /**
     * Same flow as httpLikes for the collect flag: login and dataBean are required, the captured
     * state decides the new flag and toast, and the clamped total replaces the stored one.
     */
    private void httpCollect() {
        if (App.getInstance().getLoginParam() == null) {
            new LoginPromptDialog(this).show();
            return;
        }
        if (dataBean == null) {
            return;
        }
        boolean isCollected = dataBean.isCollectFlg();
        InteractRequests.toggleCollect(aid, srcType, isCollected, new ResultListener<AddCollectNum>() {
            @Override
            public void onFinish() {
                super.onFinish();
                showLoadingDialog();
            }

            @Override
            public void onSuccess(AddCollectNum collectBean) {
                int collectTotalCount = collectBean.getData();
                collectTotalCount = collectTotalCount < 0 ? 0 : collectTotalCount;
                if (isCollected) {
                    dataBean.setCollectFlg(false);
                    Toast.makeText(ProfessionalReviewsActivity.this, R.string.collect_article_unliked, Toast.LENGTH_SHORT).show();
                } else {
                    dataBean.setCollectFlg(true);
                    Toast.makeText(ProfessionalReviewsActivity.this, R.string.collect_article_liked, Toast.LENGTH_SHORT).show();
                }
                ivCollect.setImageResource(dataBean.isCollectFlg() ?
                        R.mipmap.icon_fav_selected : R.mipmap.icon_fav);
                dataBean.setCollectTotalCount(collectTotalCount);
                showCollects(collectTotalCount);
            }

            @Override
            public void onStart() {
                super.onStart();
                hideLoadingDialog();
            }
        });
    }

    /**
     * Runs on every onResume, so counts and icons refresh after returning from the comment or
     * share screens; a fresh dataBean replaces the old one and all four labels and both icons are
     * redrawn from it.
     */
    private void initProfessionalReviewsHttp() {
        InteractRequests.loadInteractCount(aid, srcType, new ResultListener<ProfessionalReviews>() {
            @Override
            public void onSuccess(ProfessionalReviews bean) {
                dataBean = bean.getData();
                showLikes(dataBean.getLikeTotalCount());
                showComments(dataBean.getCommentTotalCount());
                showShares(dataBean.getShareTotalCount());
                showCollects(dataBean.getCollectTotalCount());
                boolean isLiked = dataBean.isLikeFlg();
                ivLike.setImageResource(isLiked ?
                        R.mipmap.icon_like_selected : R.mipmap.icon_like);
                boolean isCollected = dataBean.isCollectFlg();
                ivCollect.setImageResource(isCollected ?
                        R.mipmap.icon_fav_selected : R.mipmap.icon_fav);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void showLikes(int likeNum) {
        // Counts above 99 are capped: 100 shows "  99+", while 99 shows "  99", each after the
        // localized label.
        if (likeNum > 99) {
            tvLikesNum.setText(getString(R.string.news_likes) + "  99+");
        } else {
            tvLikesNum.setText(getString(R.string.news_likes) + "  " + likeNum);
        }
    }

    /**
     * Opens the comment screen with an empty reply target, unlike onClickView, which passes the
     * clicked comment's interact id; login and loaded counts are both required.
     */
    private void comment() {
        if (App.getInstance().getLoginParam() == null) {
            new LoginPromptDialog(this).show();
            return;
        }
        if (dataBean == null) {
            return;
        }
        NewsCommentsActivity.start(
                this,
                aid,
                "",  //回复谁
                srcType);

    }

    @SuppressLint("SetTextI18n")
    private void showComments(int commentsNum) {
        // Same 99+ cap as showLikes.
        if (commentsNum > 99) {
            tvCommentsNum.setText(getString(R.string.news_comments) + "  99+");
        } else {
            tvCommentsNum.setText(getString(R.string.news_comments) + "  " + commentsNum);
        }
    }

    @SuppressLint("SetTextI18n")
    private void showCollects(int collectsNum) {
        // Same 99+ cap as showLikes.
        if (collectsNum > 99) {
            tvCollectsNum.setText(getString(R.string.news_collects) + "  99+");
        } else {
            tvCollectsNum.setText(getString(R.string.news_collects) + "  " + collectsNum);
        }
    }

    @SuppressLint("SetTextI18n")
    private void showShares(int sharesNum) {
        // Same 99+ cap as showLikes.
        if (sharesNum > 99) {
            tvSharesNum.setText(getString(R.string.news_shares) + "  99+");
        } else {
            tvSharesNum.setText(getString(R.string.news_shares) + "  " + sharesNum);

        }
    }

    /**
     * Login is required before the channel dialog opens; the dialog position picks the branch, and
     * positions outside 0 to 4 do nothing.
     */
    private void showShare() {
        if (App.getInstance().getLoginParam() == null) {
            new LoginPromptDialog(this).show();
            return;
        }
        ShareChannelDialog appString =
                new ShareChannelDialog(this);
        appString.setOnItemClickListener(position -> {
            switch (position) {
                case 0:
                    //集团圈
                    //跳转集团圈内容
                    Activity context = ProfessionalReviewsActivity.this;
                    // Hands every article field, srcType included, to the group share screen,
                    // which builds its own post.
                    ShareGroupActivity.startWithNews(
                            context,
                            articleUrl,
                            aid,
                            newsTitle,
                            newsContent,
                            newsImg,
                            srcType);
                    break;
                case 1:
                    //facebook
                    FacebookDialogBase<ShareContent, Sharer.Result> shareDialog = new ShareDialog(ProfessionalReviewsActivity.this);
                    CallbackManager callbackManager = CallbackManager.Factory.create();
                    shareDialog.registerCallback(callbackManager, new ProfessionalReviewsShareCallback(ProfessionalReviewsActivity.this));
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(articleUrl))
                            .build();
                    shareDialog.show(content);
                    break;
                case 2:
                    //qq
                    if (!checkApkExist("com.tencent.mobileqq")) {
                        ToastHelper.showToastResId(R.string.no_install_app);
                        return;
                    }
                    // A SEND intent pinned to the QQ package carries the title as subject and the
                    // article URL as text; the chooser has no title. Neither this branch nor the
                    // Facebook one reports a share count here.
                    Intent shareIntent = new Intent();
                    shareIntent.setAction("android.intent.action.SEND");
                    shareIntent.setType("text/html");
                    shareIntent.putExtra("android.intent.extra.SUBJECT", newsTitle);
                    shareIntent.putExtra("android.intent.extra.TEXT", articleUrl);
                    shareIntent.setPackage("com.tencent.mobileqq");
                    startActivity(Intent.createChooser(shareIntent, (CharSequence) null));
                    break;
                case 3:
                    //微信
                    shareToWe7("4");
                    break;
                case 4:
                    shareToWe7("5");
                    break;
                default:
                    break;
            }

        });
        appString.show();
    }

    /**
     * Builds a WeChat webpage message whose description repeats the title. Option "5" selects the
     * session scene and any other value selects the timeline, so "4" goes to the timeline. The
     * option string is also the channel reported by httpAddShare, which runs only when sendReq
     * returns true.
     */
    private void shareToWe7(final String option) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = articleUrl;
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = newsTitle;
        msg.description = msg.title;
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current millisecond time serves as the transaction tag for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        //transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = option.equals("5") ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        //调用api接口，发送数据到微信
        boolean success = ShareSdkConfig.wxApi.sendReq(req);
        if (success) {
            httpAddShare(option);
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                if (data != null) {
                    // A result without "comments_count" shows 0 and stores 0 in dataBean, since 0
                    // is the default.
                    int commentsNum = data.getIntExtra("comments_count", 0);
                    if (dataBean != null) {
                        dataBean.setCommentTotalCount(commentsNum);
                    }
                    showComments(commentsNum);
                }
                // The fragment exists only when comments are enabled, so this reload is skipped
                // otherwise.
                if (commentsFragment != null) {
                    commentsFragment.loadComments();
                }
            }
            if (requestCode == 20000) {
                // A successful result for request code 20000 is counted as a share on channel "1".
                httpAddShare("1");
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Routes the four bar buttons and the back arrow; the bar buttons only have listeners when
        // srcType is not SRC_TYPE_1.
        switch (view.getId()) {
            case R.id.ll_like:
                httpLikes();
                break;
            case R.id.ll_collect:
                httpCollect();
                break;
            case R.id.ll_comment:
                comment();
                break;
            case R.id.ll_share:
                showShare();
                break;
            case R.id.top_bar_back:
                finish();
                break;
            default:
                break;
        }
    }

    public static void startProfessionalReviewsActivity(Activity context, String articleUrl,
                                                        String aid, String newsTitle, String newsContent,
                                                        String newsImg, int srcType) {
        // Logs every argument at error level before building the intent.
        Log.e("news", "articleUrl = " + articleUrl +
                ";aid = " + aid +
                ";newsTitle = " + newsTitle +
                ";newsContent = " + newsContent +
                ";newsImg = " + newsImg +
                ";srcType = " + srcType);
        // The extra keys here must match the ones initView reads; srcType falls back to SRC_TYPE_1
        // on the reading side.
        Intent intent = new Intent(context, ProfessionalReviewsActivity.class);
        intent.putExtra("articleUrl", articleUrl);
        intent.putExtra("aid", aid);
        intent.putExtra("newsTitle", newsTitle);
        intent.putExtra("newsContent", newsContent);
        intent.putExtra("newsImg", newsImg);
        intent.putExtra("srcType", srcType);
        context.startActivity(intent);
    }


    /**
     * 去评论
     */
    @Override
    public void onClickView(View view, Object data) {
        // ClickListener callback from the comments list; data must be a CommentsList ListBean or
        // the cast throws. It opens the comment screen as a reply to that item and, unlike
        // comment(), checks neither login nor dataBean.
        CommentsList.DataBean.ListBean bean = (CommentsList.DataBean.ListBean) data;
        NewsCommentsActivity.start(
                this,
                aid,
                bean.getInteractId(),
                srcType);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // WeChat requests sent to this handler are ignored.
        System.out.print("");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Each branch only prints an empty string, so the result code has no effect and the
        // activity finishes after every response delivered here.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                System.out.print("");
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                System.out.print("");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //点击了取消的结果
                System.out.print("");
                break;
            case BaseResp.ErrCode.ERR_OK:
                //成功
                System.out.print("");
                break;
            default:
                System.out.print("");
                break;
        }
        finish();
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every id looked up in initView, including both WebViews and the
        // bar views.
        return R.layout.activity_professional_reviews;
    }

    public boolean checkApkExist(String packageName) {
        // A null or empty package name counts as not installed without querying the package
        // manager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // Only success or failure of the lookup matters: the returned info is discarded and
            // NameNotFoundException means not installed.
            getApplicationContext().getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The hidden bar for SRC_TYPE_1 has no views to fill, so the count request is skipped.
        if (srcType == SRC_TYPE_1) return;
        // Reloading here refreshes counts each time the screen comes back to the front, after
        // comment or share screens as well.
        initProfessionalReviewsHttp();
    }

    @Override
    public void onRefresh() {
    }
}
