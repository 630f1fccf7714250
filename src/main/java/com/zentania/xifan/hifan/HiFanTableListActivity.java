/*
 * Shows a paged, pull-to-refresh list of entries for one tag, which arrives in the intent and is
 * also used as the title. The entries come from a signed POST request. initList creates the one
 * list shared with the adapter and loads page 0. Pull-down empties the list and reloads page 0;
 * pull-up advances pageNo and appends the next page. Before each request, encryptionUid refreshes
 * the uuid, times and uid fields that the request sends. Tapping a row opens a seller page or a
 * web page, chosen by the entry's type, and each row's heart toggles a favorite through a second
 * signed request that rewrites the same fields.
 */
package com.zentania.xifan.hifan;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseActivity;
import com.zentania.xifan.bean.BaseResponse;
import com.zentania.xifan.bean.HiFanTableResponse;
import com.zentania.xifan.bean.HiFanTableResponse.HiFanTable;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.index.SellerDetailsActivity;
import com.zentania.xifan.login.LoginActivity;
import com.zentania.xifan.utils.DateUtil;
import com.zentania.xifan.utils.UIDUtils;
import com.zentania.xifan.views.ScaleScreenImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * Lets getView inflate the row layout with a null parent without a lint warning.
 */
@SuppressLint("InflateParams")
public class HiFanTableListActivity extends BaseActivity {

    /**
     * Filled by ViewUtils.inject in onCreate, so it is null before that call.
     */
    @ViewInject(R.id.consume_list)
    private PullToRefreshListView consume_list;
    /**
     * Zero-based page index; this is the value tryAgain re-requests, not the parameter of the same
     * name in initData.
     */
    private int pageNo = 0;// 翻页号
    /**
     * The adapter holds this same list instance, so clear and addAll here show up after
     * notifyDataSetChanged.
     */
    private List<HiFanTable> hiFanTables;
    private HiFanLabelListAdapter hifanLabelAdapter;
    /**
     * uuid, uid and times are rewritten by both encryptionUid and the adapter's encrypUid, so they
     * hold whatever the last signing step produced.
     */
    private String uuid;
    private String uid;
    private String tableName;
    private String times;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetContentLayout(R.layout.activity_hf_consume_list);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        // The tag name is shown as the title and sent as the "tags" request parameter.
        tableName = getIntent().getExtras().getString("tableName");
        setTitle(tableName, getResources().getColor(R.color.white_color),
                getResources().getColor(R.color.red_color));

        iv_arrow.setBackgroundResource(R.drawable.arrow_left_black);
        initList();
    }

    /**
     * 初始化list
     */
    private void initList() {
        // BOTH enables pull-down (reload) and pull-up (next page).
        consume_list.setMode(PullToRefreshBase.Mode.BOTH);
        hiFanTables = new ArrayList<HiFanTable>();
        hifanLabelAdapter = new HiFanLabelListAdapter(hiFanTables);
        // The request is asynchronous, so its results are appended after setAdapter below has run.
        initData(pageNo);
        consume_list.setAdapter(hifanLabelAdapter);
        consume_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The pull-to-refresh list puts its loading header at position 0, so list index =
                // position - 1; the first data row at position 1 reads index 0. Type "0" opens the
                // seller page, and any other type opens the web page.
                if (hiFanTables.get(position - 1).getType().equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("m_id", hiFanTables.get(position - 1).getId());
                    bundle.putString("is_save",
                            hiFanTables.get(position - 1).getIsCollection());
                    bundle.putString("commentType", hiFanTables.get(position - 1)
                            .getType());
                    startActivity(mContext, SellerDetailsActivity.class,
                            bundle, false);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", hiFanTables.get(position - 1)
                            .getName());
                    // title, h5Url and introduction are the extras HifanWebActivity reads.
                    bundle.putString("h5Url", hiFanTables.get(position - 1)
                            .getH5url());
                    bundle.putString("introduction", hiFanTables.get(position - 1)
                            .getIntroduction());
                    startActivity(HiFanTableListActivity.this,
                            HifanWebActivity.class, bundle, false);
                }
            }

        });
        consume_list
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Stamps the pull header with the current date and time as the last
                        // update.
                        String label = DateUtils.formatDateTime(mContext,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                label);
                        // Clearing and notifying before the reload empties the screen at once, and
                        // resetting pageNo means the next pull-up asks for page 1.
                        hiFanTables.clear();
                        hifanLabelAdapter.notifyDataSetChanged();
                        pageNo = 0;
                        initData(pageNo);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // pageNo advances before the request, and it is not rolled back on failure
                        // or on an empty page. After pages 0 and 1, the next pull-up asks for 2,
                        // and a retry asks for 2 again.
                        pageNo += 1;
                        initData(pageNo);
                    }

                });

    }

    /**
     * The parameter shadows the field with the same name; callers pass the field's current value.
     */
    private void initData(int pageNo) {
        // Must run first: it sets the uuid, times and uid that the URL parameters below carry.
        encryptionUid(pageNo);
        // When there is no connection, no request is sent and the pull ends at once; the error
        // layer's retry (tryAgain) asks for pageNo again.
        if (isConnectInternet()) {
            JsonRequest<HiFanTableResponse> request = new JsonRequest<HiFanTableResponse>(
                    NetConfig.HIFI_LABEL_DETAILS, HiFanTableResponse.class);

            // Sent as the same string that encryptionUid put into the signed map, so the server
            // sees matching values.
            request.addUrlParam("pageNo", pageNo + "");
            request.addUrlParam("uuid", uuid);
            request.addUrlParam("cityCode", getSharedPreferencesValueString(SPManager.CITYID));
            // tags is sent but is not part of the signed map, which holds only uuid, pageNo and
            // cityCode.
            request.addUrlParam("tags", tableName);
            request.addUrlParam("times", times);
            request.addUrlParam("uid", uid);
            request.setMethod(HttpMethods.Post);
            // Both callbacks dismiss this dialog and end the pull indicator.
            showLoadingDialog();
            request.setHttpListener(new HttpListener<HiFanTableResponse>() {
                @Override
                public void onSuccess(HiFanTableResponse data,
                                      Response<HiFanTableResponse> response) {
                    super.onSuccess(data, response);
                    dismissLoadingDialog();
                    consume_list.onRefreshComplete();
                    // The server's message is shown whenever its open flag equals MEG_VISIBLE,
                    // whatever the code.
                    if (data.getOpen() == MsgCode.MEG_VISIBLE) {
                        showToast(data.getMsg());
                    }
                    // Any code at or above REQUEST_SUCCESS counts as success, and the page is then
                    // appended.
                    if (data.getCode() >= NetCode.REQUEST_SUCCESS) {
                        setData(data);
                    }

                }

                public void onFailure(HttpException e,
                                      Response<HiFanTableResponse> response) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                    consume_list.onRefreshComplete();
                    // The error view's retry leads to tryAgain.
                    showErrorView(true, "网络连接失败~");
                }

            });
            liteHttp.executeAsync(request);
        } else {
            consume_list.onRefreshComplete();
        }

    }

    @Override
    protected void tryAgain() {
        // Re-requests pageNo, the page the failed or offline pull asked for.
        initData(pageNo);
    }

    /**
     * Appends a page to the shared list. A null or empty page leaves both the list and the adapter
     * untouched.
     */
    protected void setData(HiFanTableResponse data) {
        List<HiFanTable> hLists = data.getData();
        if (hLists != null && hLists.size() > 0) {// 判断遍历有数据
            hiFanTables.addAll(hLists);
            hifanLabelAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 初始化加密值
     *
     * @param pageNo
     */
    private void encryptionUid(int pageNo) {
        // The uuid is read fresh for every request, so a login since the last page is used.
        uuid = SPManager.getUUID();
        // TreeMap sorts keys by string order: cityCode, pageNo, uuid. UIDUtils therefore sees them
        // in the same order whatever order they were put in.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("uuid", uuid);
        map.put("pageNo", pageNo + "");
        map.put("cityCode", getSharedPreferencesValueString(SPManager.CITYID));
        // A new times value for each request; the uid below is derived from it, and both are sent
        // together.
        times = DateUtil.get8Times();
        uid = UIDUtils.uid(map, times);
    }

    /**
     * list适配器
     */
    class HiFanLabelListAdapter extends BaseAdapter {

        /**
         * The activity's list itself, not a copy, so the activity's clear and addAll change what
         * this adapter shows.
         */
        private List<HiFanTable> hiFanTables;
        /**
         * m_id, type and name are set by encrypUid from the tapped row and read by initCollection;
         * the last tapped row's values are the ones sent.
         */
        private String m_id;
        private String type;
        private String name;

        public HiFanLabelListAdapter(List<HiFanTable> hiFanTables) {
            this.hiFanTables = hiFanTables;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return hiFanTables == null ? 0 : hiFanTables.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns nothing; the click handler and getView read from the list directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row layout is inflated only when there is no view to recycle, and its child views
            // are cached in the tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_hifan_table, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_collect = (ScaleScreenImageView) convertView
                        .findViewById(R.id.iv_collect);
                viewHolder.photo_studio_name = (TextView) convertView
                        .findViewById(R.id.photo_studio_name);
                viewHolder.iv_collect_heart = (ImageView) convertView
                        .findViewById(R.id.iv_collect_heart);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();
            final HiFanTable hFanTable = hiFanTables.get(position);
            String isCollection = hFanTable.getIsCollection();


            // Only "1" shows the selected heart; null or any other value shows the unselected one.
            // Every bind sets it, because recycled rows still carry the previous item's heart.
            if("1".equals(isCollection)){
                viewHolder.iv_collect_heart.setBackgroundResource(R.drawable.ic_collect_select);
            } else {
                viewHolder.iv_collect_heart.setBackgroundResource(R.drawable.ic_collect_unselect);
            }

            // A final copy so the request callback can reach this row's views.
            final ViewHolder holder = viewHolder;
            // 设置点击收藏/取消收藏按钮
            viewHolder.iv_collect_heart
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Must run before initCollection: it fills m_id, type, name, uuid,
                            // times and uid from this row's entry.
                            encrypUid(hFanTable);
                            initCollection();
                        }

                        /**
                         * 推荐信息 收藏/取消收藏
                         */
                        private void initCollection() {
                            if (isConnectInternet()) {
                                // With no stored uuid, the login screen opens and no request is
                                // sent.
                                if (TextUtils.isEmpty(uuid)) {
                                    startActivity(mContext, LoginActivity.class,
                                            false);
                                    showToast("请完成登录后收藏~");
                                } else {

                                    JsonRequest<BaseResponse> request = new JsonRequest<BaseResponse>(
                                            NetConfig.INDEX_COLLECTION,
                                            BaseResponse.class);
                                    request.addUrlParam("uuid", uuid);
                                    request.addUrlParam(
                                            "collectionId", m_id);
                                    request.addUrlParam(
                                            "collectionType", type);
                                    request.addUrlParam("tagName",name);
                                    request.addUrlParam("times", times);
                                    request.addUrlParam("uid", uid);
                                    request.setMethod(HttpMethods.Post);
                                    request.setHttpListener(new HttpListener<BaseResponse>() {
                                        @Override
                                        public void onSuccess(
                                                BaseResponse data,
                                                Response<BaseResponse> response) {
                                            super.onSuccess(data, response);
                                            if (data.getOpen() == MsgCode.MEG_VISIBLE) {
                                                showToast(data.getMsg());
                                            }
                                            // Both checks use >=, so a code at or above both
                                            // constants runs both branches, and the second one,
                                            // setting "0", is what remains.
                                            if (data.getCode() >= NetCode.COLLECTION_SUCCESS) {//收藏成功
                                                // The state is written to the entry too, so later
                                                // rebinds draw the same heart.
                                                hFanTable.setIsCollection("1");
                                                holder.iv_collect_heart.setBackgroundResource(R.drawable.ic_collect_select);
                                            }
                                            if (data.getCode() >= NetCode.CANCEL_SUCCESS) {//取消收藏成功
                                                hFanTable.setIsCollection("0");
                                                holder.iv_collect_heart
                                                        .setBackgroundResource(R.drawable.ic_collect_unselect);
                                            }
                                            // The holder may show another item by now; rebinding
                                            // draws every heart from its item.
                                            notifyDataSetChanged();
                                        }

                                        // On failure only a toast is shown; the entry and its
                                        // heart keep their state.
                                        public void onFailure(
                                                HttpException e,
                                                Response<BaseResponse> response) {
                                            e.printStackTrace();
                                            showToast("收藏失败！");
                                        }

                                    });
                                    liteHttp.executeAsync(request);
                                }
                            }
                        }
                    });

            // 图片异步加载  用 UniversalImageLoader 框架
            initImageLoader();

            // initImageLoader above runs on every bind and rebuilds the options field that this
            // call uses; animateFirstListener is shared by all rows.
            ImageLoader.getInstance().displayImage(hFanTable.getImage(),
                    viewHolder.iv_collect, options, animateFirstListener);
            // The row caption is the entry's name.
            viewHolder.photo_studio_name.setText(hFanTable.getName());

            return convertView;
        }

        /**
         * 推荐信息 的加密
         *
         */
        protected void encrypUid(HiFanTable hiTable) {
            // Stored in the adapter fields so initCollection can send the same values that were
            // signed.
            m_id = hiTable.getId();
            type = hiTable.getType();
            name = hiTable.getName();
            // The signed keys sort as collectionId, collectionType, uuid. The tagName parameter is
            // sent but not signed.
            TreeMap<String, String> map = new TreeMap<String, String>();
            // Re-read here as well, so a login since the last list request counts.
            uuid = SPManager.getUUID();
            map.put("uuid", uuid);
            map.put("collectionId", m_id);
            map.put("collectionType", type);
            // Writes the activity's times and uid fields, replacing the values from the last list
            // request.
            times = DateUtil.get8Times();
            uid = UIDUtils.uid(map, times);
        }


        /**
         * Holds one row's views so a recycled row can be rebound without looking them up again.
         */
        private class ViewHolder {
            public ScaleScreenImageView iv_collect;
            // 店铺名称
            public TextView photo_studio_name;
            // 收藏
            public ImageView iv_collect_heart;
        }
    }

    /**
     * Built by initImageLoader, so it stays null until the first row is bound.
     */
    private DisplayImageOptions options;
    /**
     * One listener for all rows, so its record of shown URIs covers the whole activity.
     */
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /*
     * 自定义监听 和内部类 实现了图片加载 的渐变
     */
    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * URIs that have already faded in once. It only grows, and contains scans it in full.
         */
        final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // A failed load with no bitmap gets no animation and is not recorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // A 500 ms fade plays only the first time a URI completes. Scrolling back to a row
                // with the same image skips this fade.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    // 初始化UniversalImageLoader加载网络图片相关组件
    private void initImageLoader() {
        // Images are cached in memory and on disk, and shown with a 100 ms fade.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(100))
                .build();

        // Decoded images in memory are capped at 640 by 480, with 3 download threads and a memory
        // cache of 2 * 1024 * 1024 = 2,097,152 bytes. Only one size of each image is kept in
        // memory, and the downloader uses a 5,000 ms connect timeout and a 30,000 ms read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                mContext)
                .memoryCacheExtraOptions(640, 480)
                .threadPoolSize(3)
                .memoryCacheSize(2 * 1024 * 1024)
                .denyCacheImageMultipleSizesInMemory()
                .imageDownloader(
                        new BaseImageDownloader(mContext, 5 * 1000, 30 * 1000)) // 超时时间
                .defaultDisplayImageOptions(options).build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Universal Image Loader keeps the configuration from its first init and ignores later
        // calls, so only the first bind's configuration takes effect.
        imageLoader.init(config);

    }
}
