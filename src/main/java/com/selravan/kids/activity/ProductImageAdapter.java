/*
 * Shows product images given as drawable resource IDs, one ImageView per row, reusing rows whose
 * tag holds their ImageView.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selravan.kids.ibk.R;

class ProductImageAdapter extends BaseAdapter {

    /**
     * A null array gives an empty list.
     */
    private int[] images; //商品图片资源
    private final LayoutInflater inflater; //布局器

    public ProductImageAdapter(int[] images, Context context) {
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return images != null ? images.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        // The resource ID also serves as the item id, so repeated images in the array share an id.
        return images[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView icon;
        if (convertView == null) {  //没有缓存时
            //根据XML布局文件，手动创建布局对象
            convertView = inflater.inflate(R.layout.lv_item_products, null);
            icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(icon);  //设置界面对象跟数据
        } else {   //有缓存时
            icon = (ImageView) convertView.getTag();  //直接从对象上获取数据
        }
        // Set on every bind, so a reused row never keeps the previous image.
        icon.setImageResource(images[position]);  //赋值图片

        return convertView;
    }
}
