/*
 * Supplies one ListFragment page per category to a ViewPager from three parallel lists of ids,
 * types and names. getItem packs the entry at the requested position, plus the position itself,
 * into the fragment's arguments under the public KEY_HEAD_* keys. The page count and the titles
 * come from the name list alone.
 */
package com.telneno.thairadioplusplus.adapter.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telneno.thairadioplusplus.fragment.ListFragment;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<String> catId;
    ArrayList<String> catType;
    ArrayList<String> catName;
    public static final String KEY_HEAD_ID = "key_head_id";
    public static final String KEY_HEAD_TYPE = "key_head_type";
    public static final String KEY_HEAD_NAME = "key_head_name";
    public static final String KEY_HEAD_POSITION = "key_head_position";
    private Context context;

    public MainPagerAdapter(Context context, FragmentManager fm, ArrayList<String> catId, ArrayList<String> catType, ArrayList<String> catName) {
        super(fm);
        this.context = context;
        this.catId = catId;
        this.catType = catType;
        this.catName = catName;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        Fragment fragment = new ListFragment();
        // The id and type lists must be at least as long as catName, because getCount uses only
        // its size; a shorter list throws IndexOutOfBoundsException here.
        bundle.putString(KEY_HEAD_ID, catId.get(position));
        bundle.putString(KEY_HEAD_TYPE, catType.get(position));
        bundle.putString(KEY_HEAD_NAME, catName.get(position));
        bundle.putInt(KEY_HEAD_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null name list gives an empty pager rather than an exception.
        return catName != null ? catName.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return catName != null ? catName.get(position) : "";
    }

}
