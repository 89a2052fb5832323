/*
 * Main screen with two tabs, bookshelf and mine, shown in a ViewPager, plus a button that opens
 * the camera. initData builds the two fragments, restores the last tab from saved preferences, and
 * styles the tab labels for the night or light icon set depending on mUseMyTheme. onClick switches
 * tabs, restyles the labels and saves the chosen index, so the screen reopens on the same tab. A
 * second back press within two seconds exits the app through the activity manager.
 */
package com.melvetix.note.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvetix.note.R;
import com.melvetix.note.adapter.PsqFragmentAdapter;
import com.melvetix.note.base.BaseActivity;
import com.melvetix.note.camera.CameraActivity;
import com.melvetix.note.fragment.BookshelfFragment;
import com.melvetix.note.fragment.MineFragment;
import com.melvetix.note.utils.PsqActivityManger;
import com.melvetix.note.utils.PsqSavePreference;
import com.melvetix.note.utils.PsqUtils;
import com.melvetix.note.view.NoTouchViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

        @BindView(R.id.tv_bookShelf)
        TextView tv_bookShelf;
        @BindView(R.id.tv_mine)
        TextView tv_mine;
        @BindView(R.id.viewPager)
        NoTouchViewPager viewPager;
        @BindView(R.id.imgbtn_takephoto)
        ImageButton imgbtn_takephoto;

        /**
         * Adapter over fragmentList. The list order fixes the tab indices: 0 is the bookshelf and
         * 1 is mine.
         */
        private PsqFragmentAdapter adapter;
        private List<Fragment> fragmentList;
        /**
         * Index of the visible tab. It is mirrored in the preference key currentTabIndex so it
         * survives restarts.
         */
        private int currentTabIndex;
        /**
         * Time of the last back press that showed the exit toast. Starting at 0 makes the first
         * press always show the toast.
         */
        private long firstTime = 0;

        @Override
        public int getLayoutByLayout() {
                return R.layout.activity_main;
        }

        @Override
        public void initData(Bundle savedInstanceState) {
                // The main screen hides the toolbar it inherits from the base activity.
                framToolBar.setVisibility(View.GONE);

                // The adapter must be in place before setCurrentItem below, or there would be no
                // page to select.
                initFragment();

                currentTabIndex = PsqSavePreference.getInteger("currentTabIndex");
                // Passing false switches to the page without a scroll animation.
                viewPager.setCurrentItem(currentTabIndex, false);
                // Only index 0 or 1 is styled. Any other stored value selects that page index but
                // leaves the tab labels as they are in the layout.
                if(mUseMyTheme) {
                        if(currentTabIndex == 0) {
                                PsqUtils.setDrawableTop(mActivity, R.mipmap.tab_bookshelf_on_night, tv_bookShelf);
                                PsqUtils.setDrawableTop(mActivity, R.mipmap.tab_mine_off_night, tv_mine);
                                tv_bookShelf.setTextColor(Color.parseColor("#FFFFFF"));
                                tv_mine.setTextColor(Color.parseColor("#A0A0A0"));
                        } else if(currentTabIndex == 1) {
                                PsqUtils.setDrawableTop(mActivity, R.mipmap.tab_bookshelf_off_night, tv_bookShelf);
                                PsqUtils.setDrawableTop(mActivity, R.mipmap.tab_mine_on_night, tv_mine);
                                tv_bookShelf.setTextColor(Color.parseColor("#A0A0A0"));
                                tv_mine.setTextColor(Color.parseColor("#FFFFFF"));
                        }

                } else {
                        if(currentTabIndex == 0) {
                                PsqUtils.setDrawableTop(mActivity, R.mipmap.tab_bookshelf_on_light, tv_bookShelf);
                                PsqUtils.setDrawableTop(mActivity, R.mipmap.tab_mine_off_light, tv_mine);
                                tv_bookShelf.setTextColor(Color.parseColor("#4C4C4C"));
                                tv_mine.setTextColor(Color.parseColor("#A0A0A0"));
                        } else if(currentTabIndex == 1) {
                                PsqUtils.setDrawableTop(mActivity, R.mipmap.tab_bookshelf_off_light, tv_bookShelf);
                                PsqUtils.setDrawableTop(mActivity, R.mipmap.tab_mine_on_light, tv_mine);
                                tv_bookShelf.setTextColor(Color.parseColor("#A0A0A0"));
                                tv_mine.setTextColor(Color.parseColor("#4C4C4C"));
                        }
                }
        }

        /**
         * Bound through the binding class with debouncing, so a rapid double tap runs this only
         * once.
         */
        @OnClick({R.id.tv_bookShelf, R.id.tv_mine, R.id.imgbtn_takephoto})
        public void onClick(View view) {
                int currentPage;

                // The first two cases repeat the tab styling from initData. A change to the
                // colours or icons must be made in both places to stay consistent.
                switch(view.getId()) {
                case R.id.tv_bookShelf:
                        currentPage = 0;
                        viewPager.setCurrentItem(currentPage, false);
                        if(mUseMyTheme) {
                                PsqUtils.setDrawableTop(mActivity, R.mipmap.tab_bookshelf_on_night, tv_bookShelf);
                                PsqUtils.setDrawableTop(mActivity, R.mipmap.tab_mine_off_night, tv_mine);
                                tv_bookShelf.setTextColor(Color.parseColor("#FFFFFF"));
                                tv_mine.setTextColor(Color.parseColor("#A0A0A0"));
                        } else {
                                PsqUtils.setDrawableTop(mActivity, R.mipmap.tab_bookshelf_on_light, tv_bookShelf);
                                PsqUtils.setDrawableTop(mActivity, R.mipmap.tab_mine_off_light, tv_mine);
                                tv_bookShelf.setTextColor(Color.parseColor("#4C4C4C"));
                                tv_mine.setTextColor(Color.parseColor("#A0A0A0"));
                        }
                        // Saving the page lets initData restore it the next time the activity is
                        // created.
                        PsqSavePreference.putInteger("currentTabIndex", currentPage);
                        currentTabIndex = currentPage;
                        break;
                case R.id.tv_mine:
                        currentPage = 1;
                        viewPager.setCurrentItem(currentPage, false);
                        if(mUseMyTheme) {
                                PsqUtils.setDrawableTop(mActivity, R.mipmap.tab_bookshelf_off_night, tv_bookShelf);
                                PsqUtils.setDrawableTop(mActivity, R.mipmap.tab_mine_on_night, tv_mine);
                                tv_bookShelf.setTextColor(Color.parseColor("#A0A0A0"));
                                tv_mine.setTextColor(Color.parseColor("#FFFFFF"));
                        } else {
                                PsqUtils.setDrawableTop(mActivity, R.mipmap.tab_bookshelf_off_light, tv_bookShelf);
                                PsqUtils.setDrawableTop(mActivity, R.mipmap.tab_mine_on_light, tv_mine);
                                tv_bookShelf.setTextColor(Color.parseColor("#A0A0A0"));
                                tv_mine.setTextColor(Color.parseColor("#4C4C4C"));
                        }
                        PsqSavePreference.putInteger("currentTabIndex", currentPage);
                        currentTabIndex = currentPage;
                        break;
                case R.id.imgbtn_takephoto:
                        // Both note-details flags are cleared before the camera opens, so whatever
                        // reads them treats this as a fresh capture.
                        PsqSavePreference.putBoolean("isNoteDetails", false);
                        PsqSavePreference.putBoolean("isNoteDetailsCopy", false);
                        CameraActivity.startMe(mActivity, 2005, 1, 0);
                        break;
                }
        }

        /**
         * 初始化fragment
         */
        private void initFragment() {
                // A new list and new fragments are created each time this runs, and the adapter is
                // rebuilt over them.
                fragmentList = new ArrayList<>();
                fragmentList.add(new BookshelfFragment());
                fragmentList.add(new MineFragment());
                adapter = new PsqFragmentAdapter(getSupportFragmentManager(), mContext, fragmentList);
                viewPager.setAdapter(adapter);
        }

        @Override
        public void onBackPressed() {
                // Example: a press at 10000 ms shows the toast and stores 10000. A press at 11500
                // ms gives 1500, which is under 2000, so the app exits. A press at 12500 ms gives
                // 2500, so the toast shows again and the timer restarts.
                if(System.currentTimeMillis() - firstTime < 2000) {
                        // This calls the activity manager's exit instead of super.onBackPressed,
                        // so this screen is never simply popped off the back stack.
                        PsqActivityManger.getActivityManager().exitSystem();
                } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.exitapp), Toast.LENGTH_SHORT).show();
                        firstTime = System.currentTimeMillis();
                }
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();

        }
}
