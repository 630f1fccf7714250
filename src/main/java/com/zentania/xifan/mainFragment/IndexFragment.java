/*
 * Builds the home screen for the stored city: a banner carousel and a paged product list, both
 * served by one index endpoint and extended by pull-to-refresh. Every request is signed first: a
 * helper puts the request's parameters in a sorted map, takes a fresh timestamp, and stores uuid,
 * times and uid in shared fields that the request-building code then reads, so signing must run
 * just before each request is built. Page 0 arrives through initData with banners and products,
 * and later pages arrive through initLoadMore; both append to the one list behind the adapter.
 * Each row's heart re-signs with that row's fields and posts a collection request, and a stored
 * update flag can open a version dialog when the view is created.
 */
package com.zentania.xifan.mainFragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.JsonRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;
import com.zentania.xifan.R;
import com.zentania.xifan.base.BaseFragment;
import com.zentania.xifan.bean.BaseResponse;
import com.zentania.xifan.bean.IndexBinner;
import com.zentania.xifan.bean.IndexProduct;
import com.zentania.xifan.bean.IndexProductResponse;
import com.zentania.xifan.bean.IndexResponse;
import com.zentania.xifan.contect.MsgCode;
import com.zentania.xifan.contect.NetCode;
import com.zentania.xifan.contect.NetConfig;
import com.zentania.xifan.contect.SPManager;
import com.zentania.xifan.hifan.view.autotextview.AutofitTextView;
import com.zentania.xifan.index.LabelActivity;
import com.zentania.xifan.index.Message_list_Activity;
import com.zentania.xifan.index.RegionActivity;
import com.zentania.xifan.index.SellerDetailsActivity;
import com.zentania.xifan.index.SlideShowView;
import com.zentania.xifan.login.LoginActivity;
import com.zentania.xifan.my.CollectionActivity;
import com.zentania.xifan.utils.DateUtil;
import com.zentania.xifan.utils.UIDUtils;
import com.zentania.xifan.views.ScaleScreenImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

@SuppressLint("ResourceAsColor")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class IndexFragment extends BaseFragment {
    @ViewInject(R.id.seller_listView)
    private ListView seller_listView;
    @ViewInject(R.id.pull_refresh)
    private PullToRefreshScrollView pull_refresh;
    @ViewInject(R.id.ll_carousel)
    private LinearLayout ll_Carousel;
    @ViewInject(R.id.ll_carousel)
    private LinearLayout ll_carousel;
    @ViewInject(R.id.tv_pace)
    private TextView tv_pace;//城市
    @ViewInject(R.id.iv_mess)
    private ImageView iv_mess;//消息
    @ViewInject(R.id.layout_index)
    private FrameLayout layout_index;//content
    private IndexResponse.IndexData indexData;
    private List<IndexBinner> indexBinners;
    /**
     * Backing list shared with itemAdapter; it is cleared on pull-down and on retry and appended
     * to by each page, so every change is followed by notifyDataSetChanged.
     */
    private List<IndexProduct> indexPs;
    private SlideShowView banner;
    private IndexProductResponse.IndexProductRes indexProductRes;
    private ItemAdapter itemAdapter;
    /**
     * Index of the last page requested and not refused, starting at 0.
     */
    private int pageNo = 0;
    /**
     * m_id, type and m_title hold the fields of the row whose heart was last tapped; encrypUid
     * sets them and the collection request reads them.
     */
    private String m_id;
    private String type;
    private String m_title;
    /**
     * uuid, times and uid are overwritten by every signing call, so a uid only matches the
     * parameter set and timestamp it was computed from.
     */
    private String uuid;
    private String uid;
    private String times;
    private String cityId, cityName;
    private DisplayImageOptions options;
    private boolean isNeedDialog = false;
    private String isUpdate, isForceUpdate, newVersion, downloadUrl, versionInfo;
    /**
     * Read from SPManager in setExtra; the update dialog's ignore button sets it to false on this
     * fragment only.
     */
    private Boolean  needDialog;


    /**
     * Order matters: setExtra fixes cityId before signing, and initViews creates indexPs and
     * itemAdapter before any request callback can append to them.
     */
    @Override
    protected void onNewCreateView(View view) {
        setCenterView(R.layout.fragment_index);
        ViewUtils.inject(this,view);
        index_title.setVisibility(View.VISIBLE);

        setExtra();
        // This write happens after setExtra has already read the flag, so it cannot change this
        // creation's dialog check.
        SPManager.setNeedDialog(isNeedDialog);

        initViews();

        initImageLoader();


        // Signs page 0 for the city chosen in setExtra; initData then sends the uuid and times
        // stored here along with this uid.
        encryptionUid(pageNo);
        initData(uid);

    }

    private void setExtra() {
        //未进入城市搜索页，切换城市
        saveSharedPreferencesValue(SPManager.ISChang, "0");
        cityId = getSharedPreferencesValueString(SPManager.CITYID);
        cityName = getSharedPreferencesValueString(SPManager.CITYNAME);

        // When either value is empty, both fall back to a fixed default code and name, which are
        // written back so later reads get the same city.
        if (cityName.equals("") || cityId.equals("")) {
            cityId = "110000";
            cityName = "北京";
            saveSharedPreferencesValue(SPManager.CITYID, "110000");
            saveSharedPreferencesValue(SPManager.CITYNAME, "北京");

        }
        tv_pace.setText(cityName);

        //版本更新信息
        isUpdate = SPManager.getIsUpdate();
        isForceUpdate = SPManager.getIsForceUpdate();
        newVersion = SPManager.getNewVersion();
        downloadUrl = SPManager.getDownloadUrl();
        versionInfo = SPManager.getVersionInfo();

        needDialog = SPManager.getNeedDialog();


        //版本更新提示
        if (!TextUtils.isEmpty(isUpdate)) {
            // Example: isUpdate "1" with needDialog true opens the dialog; "0" or an empty value
            // skips it.
            if ("1".equals(isUpdate) && needDialog ) {
                updateVersion(downloadUrl, isForceUpdate, versionInfo);
            }
        }
    }

    /**
     * The TreeMap keeps keys in string order (city_code, pageNo, uuid), so UIDUtils always sees
     * them in that order; the parameter shadows the pageNo field.
     */
    private void encryptionUid(int pageNo) {
        uuid = SPManager.getUUID();
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("city_code", cityId);
        treeMap.put("uuid", uuid);
        // pageNo + "" turns 3 into "3", the same text initLoadMore sends as the pageNo url param.
        treeMap.put("pageNo", pageNo + "");

        times = DateUtil.get8Times();

        uid = UIDUtils.uid(treeMap, times);
    }

    private void initViews() {
        //列表
        initList();
        //pull刷新
        initRefresh();
    }


    private void initRefresh() {
        //设置上拉、下拉
        pull_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        //pull刷新监听
        pull_refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //刷新
                String currentTime = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(currentTime);
                indexPs.clear();//清空数据，以防出现重复数据
                itemAdapter.notifyDataSetChanged();

                // Assigns 0 to the field and loads page 0 through the product path only; the
                // banner carousel is not rebuilt here.
                initLoadMore(pageNo = 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //加载
                pageNo = pageNo + 1;
                initLoadMore(pageNo);
            }
        });
    }

    //刷新请求
    protected void initLoadMore(final int pageNo) {
        // The final parameter shadows the field, so the callback writes the rollback through
        // IndexFragment.this.pageNo.
        encryptionUid(pageNo);
        if (isConnectInternet()){
        JsonRequest<IndexProductResponse> request = new JsonRequest<IndexProductResponse>(NetConfig.INDEX,IndexProductResponse.class);
        request.addUrlParam("city_code",cityId);
        request.addUrlParam("uuid",uuid);
        request.addUrlParam("pageNo",pageNo+"");
        request.addUrlParam("times",times);
        request.addUrlParam("uid",uid);
        request.setMethod(HttpMethods.Post);

        showLoadingDialog();
        request.setHttpListener(new HttpListener<IndexProductResponse>() {
            @Override
            public void onSuccess(IndexProductResponse data, Response<IndexProductResponse> response) {
                super.onSuccess(data, response);
                dismissLoadingDialog();
                // Ending the refresh on every outcome keeps the pull view from staying in its
                // loading state.
                pull_refresh.onRefreshComplete();

                // The toast follows the open flag alone, whether or not the code counts as
                // success.
                if (data != null && data.getOpen() == MsgCode.MEG_VISIBLE){
                    showToast(data.getMsg());
                }

                // Any code at or above REQUEST_SUCCESS counts as success.
                if (data != null && data.getCode() >= NetCode.REQUEST_SUCCESS){
                    if (data != null){
                        indexProductRes = data.getData();

                        if (indexProductRes != null){

                            initLoadProducts(indexProductRes);
                        }

                    }
                } else if (pageNo > 0) {
                    // A refused page is asked for again by the next pull-up.
                    IndexFragment.this.pageNo = pageNo - 1;
                }
            }

            @Override
            public void onFailure(HttpException e, Response<IndexProductResponse> response) {
                e.printStackTrace();
                pull_refresh.onRefreshComplete();
                dismissLoadingDialog();
                showErrorView(true,"网络连接失败~");
                // On failure the error view replaces the content area.
                layout_index.setVisibility(View.GONE);
            }
        });
        liteHttp.executeAsync(request);

        } else {
            // With no connection no request is sent; only the refresh indicator is ended.
            pull_refresh.onRefreshComplete();
        }
    }
    /**
     * Appends one page's products; a null or empty list leaves the rows unchanged.
     */
    protected void initLoadProducts(IndexProductResponse.IndexProductRes indexProductRes) {
        List<IndexProduct> indexPts = indexProductRes.getMlist();
        if (indexPts!= null && indexPts.size() > 0){
            indexPs.addAll(indexPts);
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fades an image in only the first time its URI finishes loading; the static synchronized list
     * is shared by every instance and is never cleared in this class.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // contains walks the linked list, so each check takes longer as more URIs are
                // recorded.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }


    /**
     * Default configuration on the inherited imageLoader; this must run before getView calls
     * displayImage.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(mContext);
        imageLoader.init(config);
    }

    private void initList() {
        indexPs =  new ArrayList<IndexProduct>();
        // The adapter keeps indexPs itself, so appending to indexPs changes what it shows without
        // a new adapter.
        itemAdapter = new ItemAdapter(indexPs);
        seller_listView.setAdapter(itemAdapter);

        //listView点击监听事件
        seller_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // These fields shadow the fragment's m_id, so tapping a row leaves the values used by
            // collection requests untouched.
            private String m_id;
            private String is_save;
            private Bundle bundle;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                m_id = indexPs.get(position).getM_id();
                is_save = indexPs.get(position).getIs_save();
                String title = indexPs.get(position).getM_title();
                String type = indexPs.get(position).getType();

                bundle = new Bundle();
                bundle.putString("m_id",m_id);
                bundle.putString("is_save",is_save);
                bundle.putString("commentType",type);
                bundle.putString("title",title);

                // Passes the row's id, saved flag, type and title to the details screen under
                // these bundle keys.
                startActivity(mContext, SellerDetailsActivity.class,bundle,false);
            }
        });
    }


    //请求数据
    private void initData(String uid) {
        // Requests page 0 with banners; callers must call encryptionUid(0) first, as
        // onNewCreateView and tryAgain do, because the literal "0" sent here must match the signed
        // page.
        if (isConnectInternet()){

        //封装
        JsonRequest<IndexResponse> request = new JsonRequest<IndexResponse>(NetConfig.INDEX,IndexResponse.class);
        request.addUrlParam("city_code",cityId);
        request.addUrlParam("uuid",uuid);
        request.addUrlParam("pageNo","0");
        request.addUrlParam("times",times);
        request.addUrlParam("uid",uid);
        request.setMethod(HttpMethods.Post);


        //发送
        showLoadingDialog();
        request.setHttpListener(new HttpListener<IndexResponse>() {
            @Override
            public void onSuccess(IndexResponse data, Response<IndexResponse> response) {
                super.onSuccess(data, response);
                dismissLoadingDialog();

                if (data != null && data.getOpen() == MsgCode.MEG_VISIBLE){
                    showToast(data.getMsg());
                }

                if (data != null && data.getCode() >= NetCode.REQUEST_SUCCESS){
                    if (data != null){

                        indexData = data.getData();

                        if (indexData != null) {

                            // The content layout is made visible only after both banner and
                            // products are filled.
                            initBinner(indexData);
                            initProducts(indexData);

                            layout_index.setVisibility(View.VISIBLE);

                        }

                    }
                }
            }

            @Override
            public void onFailure(HttpException e, Response<IndexResponse> response) {
                e.printStackTrace();
                dismissLoadingDialog();
                showErrorView(true,"网络连接失败~");
                // Network failure hides the content and shows the error view, as in initLoadMore.
                layout_index.setVisibility(View.GONE);

            }
        });
        liteHttp.executeAsync(request);

        }

    }

    protected void initProducts(IndexResponse.IndexData indexData) {
        // Same append as initLoadProducts, but read from the first-page payload type.
        List<IndexProduct> indexProductsList = indexData.getMlist();
        if (indexProductsList != null && indexProductsList.size() > 0){

            indexPs.addAll(indexProductsList);
            itemAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Each call adds a new SlideShowView; tryAgain removes the old children first so carousels do
     * not stack.
     */
    private void initBinner(IndexResponse.IndexData indexData) {

        indexBinners = indexData.getBannlist();
        if (indexBinners != null && indexBinners.size() > 0) {
            //动画轮播
            banner = new SlideShowView(mContext);
            banner.setData(indexBinners);

            ll_Carousel.addView(banner);
        }
    }

    @Override
    protected void tryAgain() {
        // The first page is loaded again in place of the rows and banner shown, so the next
        // pull-up asks for page 1.
        indexPs.clear();
        itemAdapter.notifyDataSetChanged();
        ll_Carousel.removeAllViews();
        encryptionUid(pageNo = 0);
        initData(uid);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart in onResume so analytics pairs
        // the two calls.
        MobclickAgent.onPageEnd("indexFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("indexFragment");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * xUtils binds these four view ids to this handler through the annotation.
     */
    @OnClick({R.id.iv_collection, R.id.ll_search_city,R.id.rl_bg_search,R.id.iv_mess})
    void onClick(View view) {
        switch (view.getId()) {
            //进入搜索页
            case R.id.rl_bg_search:
                Intent intent1 = new Intent(getActivity(), LabelActivity.class);
                startActivity(intent1);
                break;
            //进入城市选择页
            case R.id.ll_search_city:
                Intent intent = new Intent(getActivity(), RegionActivity.class);
                startActivity(intent);
                break;
            //进入收藏页
            case R.id.iv_collection:
                // An empty uuid is treated as not logged in, so the login screen opens instead.
                if (TextUtils.isEmpty(uuid)){
                    startActivity(mContext, LoginActivity.class,false);
                    showToast("请完成登录后收藏~");
                }else {
                    Bundle bundle = new Bundle();
                    // The collection screen is opened with ISChang set to "0", the same value
                    // setExtra stores.
                    bundle.putString(SPManager.ISChang,"0");
                    startActivity(mContext, CollectionActivity.class,bundle,false);
                }
                break;
            //进入消息页
            case R.id.iv_mess:
                   startActivity(mContext, Message_list_Activity.class, false);
                break;
        }
    }


    class ItemAdapter extends BaseAdapter {

        private List<IndexProduct> indexProducts;
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        public ItemAdapter(List<IndexProduct> indexProducts) {
            this.indexProducts = indexProducts;
        }

        @Override
        public int getCount() {
            return indexProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null){
                convertView = mContext.getLayoutInflater().inflate(R.layout.item_fragment_index,parent,false);
                holder = new ViewHolder();

                holder.iv_collect_heart = (ImageView) convertView.findViewById(R.id.iv_collect_heart);
                holder.iv_collect = (ScaleScreenImageView) convertView.findViewById(R.id.iv_collect);
                holder.photo_studio_name = (TextView) convertView.findViewById(R.id.photo_studio_name);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            final IndexProduct indexProduct = indexProducts.get(position);
            holder.photo_studio_name.setText(indexProduct.getM_title());

            String is_save = indexProduct.getIs_save();
            // Only the string "1" shows the selected heart; any other value, including null, shows
            // the unselected one.
            if ("1".equals(is_save)) {
                holder.iv_collect_heart.setBackgroundResource(R.drawable.ic_collect_select);
            } else {
                holder.iv_collect_heart.setBackgroundResource(R.drawable.ic_collect_unselect);

            }
            // A new listener is attached at each bind, so a recycled row always acts on its
            // current product and holder.
            holder.iv_collect_heart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // encrypUid must run first: it sets uuid, m_id, type, m_title, times and uid,
                    // which the request below reads.
                    encrypUid(indexProduct);
                    initCollection();
                }
                //请求
                private void initCollection() {
                    if (isConnectInternet()) {
                        if (TextUtils.isEmpty(uuid)){
                            startActivity(mContext,LoginActivity.class,false);
                            showToast("请完成登录后收藏~");
                        }else {
                            JsonRequest<BaseResponse> request = new JsonRequest<>(NetConfig.INDEX_COLLECTION, BaseResponse.class);
                            request.addUrlParam("uuid", uuid);
                            // collectionId and collectionType carry the signed values; tagName is
                            // sent but is not part of the signature.
                            request.addUrlParam("collectionId", m_id);
                            request.addUrlParam("collectionType", type);
                            request.addUrlParam("tagName", m_title);
                            request.addUrlParam("times", times);
                            request.addUrlParam("uid", uid);
                            request.setMethod(HttpMethods.Post);

                            request.setHttpListener(new HttpListener<BaseResponse>() {
                                @Override
                                public void onSuccess(BaseResponse data, Response<BaseResponse> response) {
                                    super.onSuccess(data, response);
                                    if (data.getOpen() == MsgCode.MEG_VISIBLE) {
                                        showToast(data.getMsg());
                                    }
                                    // Both checks run on the same code; since each uses >=, a code
                                    // meeting both thresholds ends with the unselected icon,
                                    // because that write comes last.
                                    if (data.getCode() >= NetCode.COLLECTION_SUCCESS) {

                                        holder.iv_collect_heart.setBackgroundResource(R.drawable.ic_collect_select);
                                    }
                                    if (data.getCode() >= NetCode.CANCEL_SUCCESS) {

                                        holder.iv_collect_heart.setBackgroundResource(R.drawable.ic_collect_unselect);
                                    }

                                }

                                @Override
                                public void onFailure(HttpException e, Response<BaseResponse> response) {
                                    e.printStackTrace();

                                    showToast("收藏失败！");
                                }
                            });
                            liteHttp.executeAsync(request);
                        }
                    }
                }
            });
            // The display options are rebuilt before each image is shown, so options is never null
            // when displayImage reads it.
            againInitImageLoader();
            imageLoader.displayImage(indexProduct.getM_img_url(),holder.iv_collect,options,animateFirstListener);

            return convertView;
        }
        /**
         * Signs with uuid and id only, under the key "id", and writes the same shared fields as
         * encrypUid.
         */
        protected void encrypCancelUid(IndexProduct indexProduct) {
            uuid = SPManager.getUUID();
            m_id = indexProduct.getM_id();
            type = indexProduct.getType();
            m_title = indexProduct.getM_title();

            TreeMap<String, String> treeMap = new TreeMap<String, String>();
            treeMap.put("uuid", uuid);
            treeMap.put("id", m_id);

            times = DateUtil.get8Times();

            uid = UIDUtils.uid(treeMap, times);
        }


        /**
         * Caches the three child views of a row so binding skips repeated lookups.
         */
        private class ViewHolder {
                public ScaleScreenImageView iv_collect;
                public TextView photo_studio_name;
                public ImageView iv_collect_heart;
        }

    }

    /**
     * Keys sort as collectionId, collectionType, uuid; the values signed here must match the url
     * params the collection request sends.
     */
    private void encrypUid(IndexProduct indexProduct) {
        uuid = SPManager.getUUID();
        m_id = indexProduct.getM_id();
        type = indexProduct.getType();
        m_title = indexProduct.getM_title();

        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("uuid", uuid);
        treeMap.put("collectionId", m_id);
        treeMap.put("collectionType", type);

        times = DateUtil.get8Times();

        uid = UIDUtils.uid(treeMap, times);


    }

    /**
     * Images are cached in memory and on disk, downsampled by an integer factor, and show the
     * default drawable while loading, on an empty URI and on failure; radius 0 and margin 0 draw
     * square corners.
     */
    public void againInitImageLoader() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.bg_iml_default)
                .showImageForEmptyUri(R.drawable.bg_iml_default)
                .showImageOnFail(R.drawable.bg_iml_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new RoundedBitmapDisplayer(0, 0))
                .build();
    }



    private void updateVersion(final String url, String isforce,String versionInfo) {
        // The dialog cannot be dismissed with back or an outside tap, so only its buttons close
        // it.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        View view = View.inflate(mContext, R.layout.dialog_update, null);
        dialog.setCancelable(false);
        dialog.show();
        // The layout is set on the window after show, so it replaces the dialog's own content.
        dialog.getWindow().setContentView(view);


        TextView packet_info = (TextView) dialog.getWindow().findViewById(R.id.packet_info);
        ImageButton close_btn = (ImageButton) dialog.getWindow().findViewById(R.id.close_btn);
        // Only "0" shows the close button; any other value hides it and forces a choice between
        // updating and quitting.
        if (isforce.equals("0")){
            close_btn.setVisibility(View.VISIBLE);
        }else {
            close_btn.setVisibility(View.GONE);
        }
        close_btn.findFocus();
        close_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        final AutofitTextView updateInfos= (AutofitTextView) dialog.getWindow().findViewById(R.id.update_info);
        Button bt_update = (Button) dialog.getWindow().findViewById(R.id.bt_update);

        packet_info.setText("V "+newVersion);
        updateInfos.setText(versionInfo);
        dialog.getWindow().findViewById(R.id.ignore_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In a forced update, ignoring ends the process; otherwise needDialog is cleared
                // on this fragment and the dialog closes.
                if (isforce.equals("1")){
                    dialog.dismiss();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }else {
                    needDialog = false;
                    dialog.dismiss();
                }


            }
        });

        bt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the download url with ACTION_VIEW and then ends the app's process, whether
                // or not the update is forced.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
                dialog.dismiss();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);

            }
        });
    }
}
