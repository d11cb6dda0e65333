/*
 * Builds the article detail screen inside a caller-supplied LinearLayout from a
 * WikiArticleDetailRes. The article content is first parsed as JSON. A "Content" key gives a plain
 * text article; a "Disease", "Drug" or "ItemName" key gives a column layout of titled sections
 * that collapse on tap. Anything else, including content that fails to parse, is shown as plain
 * HTML text. Font sizes from setDimenSuit are applied only when views are built, so the
 * no-argument initArticleInfo rebuilds from the last stored article. Images in the HTML come
 * through an image getter that loads from the disk cache synchronously, or loads asynchronously
 * and re-renders the text when done.
 */
package com.wellebex.wiki.v1.config;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.netbus.v1.response.wiki.WikiArticleDetailRes;
import com.wellebex.ui.textview.CustomTextView;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 文章配置类
 * <p/>
 * 此类生成文章列表需要的结构类型,只实现了4种类型,其他类型筛选为正文类型
 * 此处要求按照现有模板若新增内容,需注意生成列表需要的文字类型的定义顺序来筛选
 */
public class WikiArticleDetailConfig
{
    /**
     * 标题字体大小
     */
    private int titleSize = 18;

    /**
     * 普通字体大小
     */
    private int contentSize = 16;

    /**
     * 上级上下文
     */
    private WellebexBaseActivity context;

    /**
     * 文章容器
     */
    private LinearLayout container;

    /**
     * 保留一份数据列表,方便改变字号刷新页面使用
     */
    private WikiArticleDetailRes articleInfo;

    /**
     * 需要外部参数构造一个类
     *
     * @param context   上下文
     * @param container 容器
     */
    public WikiArticleDetailConfig(WellebexBaseActivity context, LinearLayout container)
    {
        // The activity is used for inflating layouts, reading colours and dimensions, and creating
        // the column title TextView. The container receives every built view.
        this.context = context;
        this.container = container;
    }

    /**
     * 字号设置方法,参数取值为0到4
     * <p/>
     * 大于等于5或小于0时按1处理
     *
     * @param dimenSuit 字号大小
     */
    public void setDimenSuit(int dimenSuit)
    {
        // Example: -1 or 7 becomes 1, giving title 16sp and content 14sp. The field defaults of 18
        // and 16 match a setting of 2.
        if (dimenSuit >= 5 || dimenSuit < 0)
        {
            dimenSuit = 1;
        }
        //14,16,18,20,22
        titleSize = 14 + dimenSuit * 2;
        //12,14,16,18,20
        contentSize = 12 + dimenSuit * 2;
    }

    /**
     * 刷新bean类型数据,调用刷新方法,刷新字号大小使用
     */
    public void initArticleInfo()
    {
        // Uses the stored article so a font change can rebuild the screen. Nothing happens if no
        // article has been stored yet, because the overload ignores null.
        initArticleInfo(articleInfo);
    }

    /**
     * 根据bean类型数据,生成文章数据
     *
     * @param articleInfo bean类型数据
     */
    public void initArticleInfo(WikiArticleDetailRes articleInfo)
    {
        // A null article leaves the stored article and the current views unchanged.
        if (articleInfo != null)
        {
            this.articleInfo = articleInfo;
            //清空容器内的所有数据
            container.removeAllViews();

            String hospital;
            if (articleInfo.getHospitalName() == null)
            {
                hospital = "";
            }
            else
            {
                hospital = articleInfo.getHospitalName();
            }
            String createdTime;
            if (articleInfo.getCreateTime() == null)
            {
                createdTime = "";
            }
            else
            {
                createdTime = articleInfo.getCreateTime();
            }
            try
            {
                // If formatting throws, createdTime keeps the raw string, or the empty string when
                // it was null.
                createdTime = Handler_Time.getInstance(createdTime).getYYYYMMDD();
            }
            catch (Exception e)
            {

            }
            String title;
            if (articleInfo.getTitle() == null)
            {
                title = "";
            }
            else
            {
                title = articleInfo.getTitle();
            }
            String keyword;
            if (articleInfo.getKeyWord() == null)
            {
                keyword = "";
            }
            else
            {
                keyword = articleInfo.getKeyWord();
            }
            String image;
            // The full picture is preferred, with the thumbnail as fallback. image can still be
            // null when both are null.
            if (articleInfo.getPic() == null)
            {
                image = articleInfo.getPicThumb();
            }
            else
            {
                image = articleInfo.getPic();
            }
            // Any exception while parsing or reading the JSON, such as content that is not a JSON
            // object, falls to the catch below. There the raw content is shown as plain text.
            try
            {
                //尝试按json数据解析正文,失败时按普通正文处理
                JSONObject jsonObject = JSON.parseObject(articleInfo.getContent());
                //如果是json里面类型为正文类型
                if (jsonObject.containsKey("Content"))
                {
                    // Only the inner "Content" string is rendered, not the surrounding JSON.
                    addTextInfoView(hospital, createdTime, title, keyword, image, jsonObject
                            .getString("Content"));
                }
                else
                {
                    //根据json数据中的key区分疾病、药物、检查项目三种专栏类型
                    Map<String, String> content = new LinkedHashMap<String, String>();

                    JSONObject bean;

                    // Keys are tested in the order Disease, Drug, ItemName, and the first match
                    // decides the layout.
                    if (jsonObject.containsKey("Disease"))
                    {
                        bean = jsonObject.getJSONObject("Disease");
                        content.put("概述", bean == null ? null : bean.getString("Introduction"));
                        // ClassName is read from the top-level object, not from the nested Disease
                        // object.
                        content.put("科室", jsonObject.getString("ClassName"));
                        content.put("病因描述", bean == null ? null : bean.getString("ReasonDescription"));
                        content.put("症状描述", bean == null ? null : bean.getString("SymptomDescription"));
                        content.put("检查", bean == null ? null : bean.getString("Checking"));
                        content.put("诊断和鉴别", bean == null ? null : bean.getString("Diagnosis"));
                        content.put("预防", bean == null ? null : bean.getString("Prevention"));
                        content.put("并发症", bean == null ? null : bean.getString("Concurrent"));
                        content.put("治疗", bean == null ? null : bean.getString("Treatment"));
                        addColumnInfoView(content, title, 2);
                    }
                    else if (jsonObject.containsKey("Drug"))
                    {
                        bean = jsonObject.getJSONObject("Drug");
                        content.put("药物名称", bean == null ? null : bean.getString("CommonName"));
                        content.put("药物类型", bean == null ? null : bean.getString("ForensicClassification"));
                        content.put("药物成分", bean == null ? null : bean.getString("Component"));
                        content.put("药物剂量", bean == null ? null : bean.getString("Dosage"));
                        content.put("适应症", bean == null ? null : bean.getString("Indication"));
                        content.put("禁忌", bean == null ? null : bean.getString("Contraindications"));
                        content.put("注意事项", bean == null ? null : bean.getString("Precautions"));
                        content.put("不良反应", bean == null ? null : bean.getString("AdverseReactions"));
                        addColumnInfoView(content, title, 4);
                    }
                    else if (jsonObject.containsKey("ItemName"))
                    {
                        // Examination item fields sit at the top level, so the whole object serves
                        // as the bean here.
                        bean = jsonObject;
                        content.put("项目介绍", bean == null ? null : bean.getString("ItemDescription"));
                        content.put("正常参考值", bean == null ? null : bean.getString("ItemReference"));
                        content.put("临床意义", bean == null ? null : bean.getString("ItemValue"));
                        addColumnInfoView(content, title, 3);
                    }
                    else
                    {
                        //其他类型按普通正文处理
                        addTextInfoView(hospital, createdTime, title, keyword, image, articleInfo.getContent());
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception above lands here. A partly built column view may already have been
                // added to the container before this runs.
                addTextInfoView(hospital, createdTime, title, keyword, image, articleInfo.getContent());
            }
        }
    }

    /**
     * 增加一个正文类型的view到容器里
     *
     * @param hospital    院区
     * @param createdTime 时间
     * @param title       标题
     * @param keyword     关键字
     * @param image       缩略图
     * @param content     正文
     */
    private void addTextInfoView(String hospital, String createdTime, String title, String keyword, String image, String content)
    {
        // Each plain text article gets its own inflated layout. Every text view in it is sized
        // from the current titleSize and contentSize.
        View textLinear = LayoutInflater.from(context).inflate(R.layout.wellebex_item_wiki_article_detail_text_v1, null);
        TextView articleTitleTextView = (TextView) textLinear.findViewById(R.id.articleTitleTextView);
        articleTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        CustomTextView articleContentTextView = (CustomTextView) textLinear.findViewById(R.id.articleContentTextView);
        articleContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
        TextView articleKeywordHintTextView = (TextView) textLinear.findViewById(R.id.articleKeywordHintTextView);
        articleKeywordHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
        TextView articleKeywordTextView = (TextView) textLinear.findViewById(R.id.articleKeywordTextView);
        articleKeywordTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);

        if (title != null)
        {
            articleTitleTextView.setText(title);
        }
        // The getter receives the same content string, so it can re-render the identical HTML
        // after an image finishes loading.
        articleContentTextView.setHtmlText(content, new WikiContentImageGetter(articleContentTextView, content), null);
        // The hint label is set whenever keyword is non-null, even when it is the empty string
        // substituted above.
        if (keyword != null)
        {
            articleKeywordHintTextView.setText(R.string.wellebex_wiki_article_detail_text_keyword);
            articleKeywordTextView.setText(keyword);
        }

        container.addView(textLinear);

        //此处容器信息界面刷新
        container.invalidate();
    }

    /**
     * 增加一个专栏类型的view到容器里
     *
     * @param content   内容
     * @param title     主标题
     * @param openCount 预设打开的列表数目,当前所有条目均默认收起
     */
    private void addColumnInfoView(Map<String, String> content, String title, int openCount)
    {
        //一开始打开的列表数目,所有条目默认收起
        int openedCount = 0;
        // The column heading is built in code and is 2sp larger than section titles. Example: the
        // default titleSize 18 gives 20sp.
        TextView sectionView = new TextView(context);
        sectionView.setSingleLine(false);
        sectionView.setBackgroundColor(context.getResources().getColor(R.color.wellebex_app_color_bg));
        sectionView.setTextColor(context.getResources().getColor(R.color.wellebex_app_color_87_black));
        sectionView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_spacing),
                context.getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_big_spacing),
                context.getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_spacing),
                context.getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_spacing));
        sectionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize + 2);
        sectionView.setText(title);
        container.addView(sectionView);

        // i counts entries and is compared with openedCount. openedCount is 0, so every entry
        // takes the else branch and gets the tap toggle.
        int i = 0;
        for (Map.Entry<String, String> entry : content.entrySet())
        {
            View view = LayoutInflater.from(context).inflate(R.layout.wellebex_item_wiki_article_detail_list_v1, null);
            final TextView titleView = (TextView) view.findViewById(R.id.articleTitleTextView);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            titleView.setText(entry.getKey());
            final TextView contentView = (TextView) view.findViewById(R.id.articleContentWebView);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);


            final String contentStr = entry.getValue();

            // Blank content has its padding removed, so an empty section adds no extra height
            // under its title.
            if (Handler_String.isBlank(contentStr))
            {
                contentView.setPadding(0, 0, 0, 0);
            }
            contentView.setText(Handler_String.getHtmlStr(contentStr));

            if (i < openedCount)
            {
                titleView.setCompoundDrawables(null, null, null, null);
                contentView.setVisibility(View.VISIBLE);
            }
            else
            {
                // The listener captures this entry's own titleView and contentView through the
                // final locals, so each title toggles only its own section.
                titleView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // isShown is also false when an ancestor is hidden. The first tap depends
                        // on the visibility the inflated layout gives contentView. The arrow
                        // points down when collapsed and up when expanded.
                        if (contentView.isShown())
                        {
                            contentView.setVisibility(View.GONE);
                            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_spinner_arrow, 0);
                        }
                        else
                        {
                            contentView.setVisibility(View.VISIBLE);
                            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_spinner_uparrow, 0);
                        }
                    }
                });
            }
            i++;
            container.addView(view);
        }

        //此处容器信息界面刷新
        container.invalidate();
    }

    /**
     * 正文图片获取器,本地缓存存在时同步加载,否则异步加载完成后重新渲染正文
     */
    private class WikiContentImageGetter implements Html.ImageGetter
    {
        /**
         * 正文控件,异步加载完成后用于重新渲染
         */
        private CustomTextView articleContentTextView;

        /**
         * 获取器需要重新渲染时的需要的文字
         */
        private String content;

        /**
         * 构造器
         *
         * @param articleContentTextView 正文控件,异步加载完成后用于重新渲染
         * @param content                获取器需要重新渲染时的需要的文字
         */
        public WikiContentImageGetter(CustomTextView articleContentTextView, String content)
        {
            this.articleContentTextView = articleContentTextView;
            this.content = content;
        }

        @Override
        public Drawable getDrawable(String source)
        {
            Drawable drawable;
            File file;
            // 检查图片是否下载到本地
            DiskCache cache = ImageLoader.getInstance().getDiskCache();
            // Without a disk cache the image is treated as not downloaded, and the asynchronous
            // branch is used.
            if (cache != null)
            {
                file = cache.get(source);
            }
            else
            {
                file = null;
            }
            //如果本地图片文件存在
            if (file != null && file.exists())
            {
                try
                {
                    //加载本地图片
                    Bitmap bm = ImageLoader.getInstance().loadImageSync(source);
                    drawable = new BitmapDrawable(context.getResources(), bm);
                    //按图片原始大小设置显示区域
                    if (drawable != null)
                    {
                        // Bounds must be set, or the span has no size. Using the intrinsic size
                        // shows the image at its original pixel dimensions.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                    }
                }
                catch (Exception e)
                {
                    // On failure a transparent drawable with empty bounds is returned, so that
                    // image takes no space.
                    drawable = new ColorDrawable(Color.TRANSPARENT);
                }
            }
            else
            {
                //异步加载网络图片,加载完毕后使用此获取器重新渲染,期间先返回透明占位图
                drawable = new ColorDrawable(Color.TRANSPARENT);
                ImageLoader.getInstance().loadImage(source,
                        new WikiContentImageLoadingListener(articleContentTextView, content, this));
            }
            return drawable;
        }
    }

    /**
     * 图片加载需要使用的事件监听,加载完成后重新渲染正文
     */
    private class WikiContentImageLoadingListener implements ImageLoadingListener
    {

        /**
         * 正文控件,加载完成后用于重新渲染
         */
        private CustomTextView articleContentTextView;

        /**
         * 获取器需要重新渲染时的需要的文字
         */
        private String content;

        /**
         * 图片获取器,重新渲染时使用
         */
        private Html.ImageGetter imageGetter;

        /**
         * 构造器
         *
         * @param articleContentTextView 正文控件,加载完成后用于重新渲染
         * @param content                获取器需要重新渲染时的需要的文字
         * @param imageGetter            图片获取器,重新渲染时使用
         */
        public WikiContentImageLoadingListener(CustomTextView articleContentTextView, String content, Html.ImageGetter imageGetter)
        {
            this.articleContentTextView = articleContentTextView;
            this.content = content;
            this.imageGetter = imageGetter;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view)
        {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            // The full HTML is re-rendered each time any single image completes, so content with
            // several images is rendered several times. Failed and cancelled loads do nothing, so
            // their placeholders remain.
            articleContentTextView.setHtmlText(content, imageGetter, null);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {

        }
    }
}
