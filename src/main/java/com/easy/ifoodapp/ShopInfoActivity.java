/*
 * Shows the shop cached in CacheBO on a 2D map with a marker, and offers two actions: handing off
 * to an external navigation app and starting an order. onCreate builds a DepartCustomerDTO from
 * the cached shop and customer, wires both buttons, and creates the MapView; the lifecycle
 * overrides pass each later event on to that view. onMapLoaded sets lat and lng, which the
 * navigation sheet later reads, and it runs from initMap during onCreate. Ordering clears the cart
 * fields in CacheBO, then sends the DTO as JSON to OrderFoodActivity.
 */
package com.easy.ifoodapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.easy.ifoodapp.xbo.CacheBO;
import com.easy.ifoodapp.xdo.DepartmentDO;
import com.easy.ifoodapp.xdto.DepartCustomerDTO;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ShopInfoActivity extends AppCompatActivity {
    private Button openMap,gotoOrder;
    private MapView mapView;
    private AMap aMap;
    private double lat,lng;
    private static final LatLng BEIJING = new LatLng(39.8965, 116.4074);
    /**
     * Read once when the activity is constructed, so it holds whatever CacheBO.curDepartmentDO was
     * at that moment.
     */
    private DepartmentDO xdo = CacheBO.curDepartmentDO;
    private DepartCustomerDTO xdto = new DepartCustomerDTO();
    private ShopInfoActivity mContext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shopinfo);
        mContext=this;
        xdto.setDepartmentDO(xdo);
        // With no logged-in customer the unionid is set to an empty string, so the DTO never
        // carries null there.
        if (CacheBO.curCustomer == null)
        {
            xdto.setUnionid("");
        }
        else{
            xdto.setUnionid(CacheBO.curCustomer.getUnionid());
        }

        openMap = findViewById(R.id.openMap);
        openMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialog();
            }
        });
        gotoOrder=findViewById(R.id.goto_order);
        gotoOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart is reset before sending, so OrderFoodActivity starts from zero counts
                // and totals.
                initCart();
                sendData(xdto);
            }
        });
        mapView = (MapView) findViewById(R.id.map);
        // MapView gets the saved state at creation; the overrides below forward pause, resume,
        // save and destroy.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        initMap();
    }
    /**
     * Cart state lives in CacheBO statics, so without this reset the values from an earlier order
     * would remain.
     */
    public void initCart()
    {
        //清空老数据
        CacheBO.selectedGoods = null;
        CacheBO.count = 0;
        CacheBO.foodTotal = 0.0;
        CacheBO.packageAmount = 0.0;
    }
    /**
     * Serializes the DTO with Gson into the "jsondata" extra, tagged with from = "shopInfo", and
     * starts OrderFoodActivity.
     */
    public void sendData(DepartCustomerDTO xdto)
    {
        Intent i = new Intent(mContext, OrderFoodActivity.class);
        Bundle b = new Bundle();
        Gson gson = new Gson();
        String json = gson.toJson(xdto);
        b.putString("jsondata", json);
        b.putString("from", "shopInfo");
        i.putExtras(b);
        startActivity(i);
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The null check makes this a one-time setup: the map is fetched and the marker added only
        // on the first call.
        if (aMap == null) {
            aMap = mapView.getMap();
            onMapLoaded();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 将地图移到店铺位置并标出店铺
     */
    public void onMapLoaded() {

        // The shop's mapy is used as latitude and mapx as longitude, both parsed from strings. A
        // non-numeric value throws NumberFormatException here.
        lat = Double.valueOf(xdo.getMapy());
        lng = Double.valueOf(xdo.getMapx());
        LatLng geoPoint = new LatLng(lat, lng);
        // Two camera moves: the first centers on the shop, the second sets zoom level 16.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(geoPoint));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(geoPoint);
        markerOptions.title("轻松一品");
        //设置是否可见
        markerOptions.visible(true);
        //设置显示图片
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.marker_orange)));
        aMap.addMarker(markerOptions);
    }

    private Button gaode, baidu, tencent;

    /**
     * Each open inflates a new sheet and rebinds the three buttons, replacing the field references
     * from any earlier sheet. All three pass the same lat and lng, plus a label made of the fixed
     * app-name prefix followed by the shop name.
     */
    void showBottomSheetDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setCancelable(true);//是否点击空白区域取消
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_navigator, null);

        //加载显示丰富的界面内容
        bottomSheetDialog.setContentView(contentView);
        bottomSheetDialog.show();


        gaode = contentView.findViewById(R.id.gaode);
        baidu = contentView.findViewById(R.id.baidu);
        tencent = contentView.findViewById(R.id.tencent);
        gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGaoDeMap(lat, lng, "轻松一品" + xdo.getName());
            }
        });
        baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBaiduMap(lat, lng, "轻松一品" + xdo.getName());
            }
        });
        tencent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTencent(lat, lng, "轻松一品" + xdo.getName());
            }
        });
    }

    /**
     * 判断是否安装目标应用
     *
     * @param context
     * @param packageName 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    public boolean checkMapAppsIsExist(Context context, String packageName) {
        // Collects the package name of every installed package and tests membership. A null
        // package list leaves the name list empty, so the result is false.
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();

        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * 打开高德地图应用
     *
     * @param lat_b 纬度,高德地图接收的是：火星坐标gcj02ll
     * @param lon_b 经度
     * @param name  打开后显示的地址
     */
    private void openGaoDeMap(double lat_b, double lon_b, String name) {
        //判断是否安装高德地图
        if (checkMapAppsIsExist(this, "com.autonavi.minimap")) {
            // Each opener hands off only when its package is installed; otherwise a long toast
            // reports it missing and nothing starts.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            //将功能Scheme以URI的方式传入data
            Uri uri = Uri.parse("androidamap://route?sourceApplication=" + com.bin.david.form.R.string.app_name + "&sname=我的位置&dlat=" + lat_b
                    + "&dlon=" + lon_b + "&dname=" + name + "&dev=0&m=0&t=0");
            intent.setData(uri);
            startActivity(intent);
        } else {
            Toast.makeText(this, "高德地图未安装", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 打开百度地图应用
     *
     * @param lat_b 纬度，百度地图接收的是：百度地图bd09ll
     * @param lon_b 经度
     * @param name  打开后显示的地址
     */
    private void openBaiduMap(double lat_b, double lon_b, String name) {
        //判断是否安装百度地图
        if (checkMapAppsIsExist(this, "com.baidu.BaiduMap")) {
            // No setPackage here, so the system picks the handler by the URI scheme alone.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //将功能Scheme以URI的方式传入data
            Uri uri = Uri.parse("baidumap://map/direction?origin=我的位置&destination=name:"+ name+"|latlng:"+lat_b + "," + lon_b+
                    "&mode=transit&sy=3&index=0&target=1");
                    intent.setData(uri);
            startActivity(intent);
        } else {
            Toast.makeText(this, "百度地图未安装", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 打开腾讯地图应用
     *
     * @param lat_b 纬度，腾讯地图接收的是：腾讯地图gcj02
     * @param lon_b 经度
     * @param name  打开后显示的地址
     */
    private void openTencent(double lat_b, double lon_b, String name) {
        //判断是否安装腾讯地图
        if (checkMapAppsIsExist(this, "com.tencent.map")) {
            // startData ends with "to=", so the label lands right after it, and the start
            // coordinates are 0,0.
            String startData = "我的位置&fromcoord=0,0&to=";
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //将功能Scheme以URI的方式传入data
            Uri uri = Uri.parse("qqmap://map/routeplan?type=bus&from=" + startData + name + "&tocoord=" + lat_b + "," + lon_b
                    + "&policy=1&referer=myapp");
            intent.setData(uri);
            startActivity(intent);
        } else {
            Toast.makeText(this, "腾讯地图未安装", Toast.LENGTH_LONG).show();
        }
    }
}
