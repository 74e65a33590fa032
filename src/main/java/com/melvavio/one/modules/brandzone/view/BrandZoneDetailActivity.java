/*
 * Shows brand zones in a swipeable pager, starting from the brand whose id comes from the
 * launching Intent, and plays each brand's background music and slogan. onCreate reads that id and
 * asks BannerPresenter to load the id list. showIds then rotates the list so the chosen brand
 * comes first and builds the pager adapter. Brands sit at even pager positions, odd positions are
 * skipped automatically, and selecting an even page switches currentBrandId and its audio. The
 * "isclose" preference is the shared mute flag, read by the sound button, page changes, InitMusic
 * and onResume; onStop pauses both players and onDestroy releases them.
 */
package com.melvavio.one.modules.brandzone.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.melvavio.one.R;
import com.melvavio.one.Utils.GifLoader;
import com.melvavio.one.Utils.RecyclerViewUtils;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.lib.media.AudioPlayer;
import com.melvavio.one.lib.thread.ThreadManager;
import com.melvavio.one.modules.brandzone.adapter.BrandzoneDetailPagerAdapter;
import com.melvavio.one.modules.brandzone.adapter.ZoomOutPageTransformer;
import com.melvavio.one.modules.brandzone.bean.BrandZoneInfosBean;
import com.melvavio.one.modules.brandzone.presenter.BannerPresenter;
import com.melvavio.one.modules.home.view.HomeActivity;
import com.melvavio.one.modules.scan.control.ScanDispatcher;
import com.melvavio.one.receiver.EventMessage;
import com.melvavio.one.widget.RightMoveViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@Route(path = "/brandZone/detail")
public class BrandZoneDetailActivity extends BaseActivity implements BrandZoneIdsView{

	@BindView(R.id.branddetail_back)
	ImageView mBranddetailBack;
	@BindView(R.id.viewpager_brandzone)
	RightMoveViewPager mViewPager;
	@BindView(R.id.branddetail_scan)
	GifImageView mBranddetailScan;
	@BindView(R.id.branddetail_bg)
	ImageView mBranddetailBg;
	@BindView(R.id.sound_btn)
	ImageView mSoundBtn;
	/**
	 * Null until showIds runs, so each use outside showIds checks for null first.
	 */
	BrandzoneDetailPagerAdapter pagerAdapter = null;
	private BannerPresenter presenter;
	private BrandZoneInfosBean brandZoneInfo;
	private boolean fromHomeEntry;
	private boolean fromToyFunction;
	/**
	 * Brand of the shown page, -1 when none was given; also the key passed to the adapter's
	 * getSounds().get.
	 */
	private int currentBrandId;
	private AudioPlayer bgMusicPlayer;
	private AudioPlayer sloganPlayer;
	/**
	 * Slogan URL of the last brand set up, replayed by onResume; null until InitMusic or a page
	 * change sets it.
	 */
	private String ipSlogan = null;
	/**
	 * Filled by ARouter inject from the same "brandId" extra, 0 when it is missing.
	 */
	@Autowired
	int brandId;
	/**
	 * Order matters: views are bound before anything touches them, and inject runs before
	 * readIntent because readIntent falls back to brandId.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brandzonedetail);
		ButterKnife.bind(this);
		ARouter.getInstance().inject(this);

		// Lets InitMusic receive EventMessage posts; undone in onDestroy.
		EventBus.getDefault().register(this);

		// The players and presenter are created before readIntent, because readIntent uses the
		// presenter and the page listener uses the players without null checks.
		initPlayers();
		initPresenter();
		readIntent();
		initSoundState();
		bindListeners();
	}

	private void initPlayers() {
		bgMusicPlayer = new AudioPlayer();
		// Background music plays at 0.3 volume; the slogan player is left at its default level.
		bgMusicPlayer.setVolume(0.3f);
		sloganPlayer = new AudioPlayer();
	}

	/**
	 * Handles only type 5 events. It looks up the current brand's sounds and hides the sound
	 * button when there is no background URL. Then, on ThreadManager, it plays the background
	 * unless muted and the slogan unless the message is "openBgMusicOnly". Nothing happens before
	 * showIds has built the adapter or when the brand has no sound entry.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void InitMusic(final EventMessage event){
		switch (event.getType()){
			case 5:
				// The mute flag is read once here and captured, so the worker uses its value at
				// event time.
				final boolean isClose = PreferenceStore.getInstance(this).getBoolean("isclose", false);
				if (pagerAdapter != null) {
					BrandZoneInfosBean.SoundBean soundBean = pagerAdapter.getSounds().get(currentBrandId);
					if (soundBean != null) {
						final String bg = soundBean.getBg();
						// Stored in the field so onResume can replay it.
						ipSlogan = soundBean.getIpSlogan();
						if (mSoundBtn != null) {
							if (TextUtils.isEmpty(bg)) {
								mSoundBtn.setVisibility(View.GONE);
							} else {
								mSoundBtn.setVisibility(View.VISIBLE);
							}
						}
						ThreadManager.execute(new Runnable() {
							@Override
							public void run() {
								if (!isClose) {
									bgMusicPlayer.playUrl(bg, true);
								}

								// The sound button sends this message so that re-enabling sound
								// restarts only the background, not the slogan.
								if (!"openBgMusicOnly".equals(event.getMessage())) {
									sloganPlayer.playUrl(ipSlogan,false);
								}
							}
						});
					}
				}
				break;
		}
	}

	private void initPresenter() {
		presenter = new BannerPresenter(this);
	}

	/**
	 * -1 means no id. Example: an extra of 7 gives 7. With no extra it stays -1, and brandId, read
	 * from the same extra, is 0, so the fallback also leaves -1.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		currentBrandId = intent.getIntExtra("brandId", -1);
		// These flags decide whether the back button only finishes or also opens HomeActivity.
		fromHomeEntry = intent.getBooleanExtra("home_entry", false);
		fromToyFunction = intent.getBooleanExtra("toyfunction_entry", false);

		if (currentBrandId == -1){
			// for Alibaba Router
			if (brandId != 0) {
				currentBrandId = brandId;
			} else {
				currentBrandId = -1;
			}
		}

		// currentBrandId is set before banners load because showIds orders the pages
		// around it.
		presenter.loadBanners();
	}

	/**
	 * Sets the sound button icon to match the mute flag, then shows the scanning GIF; the views
	 * must already be bound.
	 */
	private void initSoundState() {
		if (PreferenceStore.getInstance(this).getBoolean("isclose", false)) {
			if (mSoundBtn != null) {
				mSoundBtn.setImageResource(R.drawable.bandin_quanjuyinxiao_zantingbtn);
			}
		} else {
			if (mSoundBtn != null) {
				mSoundBtn.setImageResource(R.drawable.bandin_quanjuyinxiao_btn);
			}
		}

		//加载Gif动画
		GifLoader gifLoader = GifLoader.getInstance();
		GifDrawable gifDrawable = gifLoader.loadFromResource(R.drawable.ic_scaning);
		mBranddetailScan.setImageDrawable(gifDrawable);
	}

	private void bindListeners() {
		mBranddetailBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When opened from home or the toy function, finishing returns to the caller;
				// otherwise HomeActivity is started before finishing, so back leads home.
				if (fromHomeEntry) {
					BrandZoneDetailActivity.this.finish();
				} else if (fromToyFunction) {
					BrandZoneDetailActivity.this.finish();
				} else {
					Intent intent = new Intent(BrandZoneDetailActivity.this, HomeActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});

		// Logs an analytics event, then hands off to ScanDispatcher.
		mBranddetailScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(BrandZoneDetailActivity.this, "ThemeDetailsClickSweepId");
				ScanDispatcher.startScan(BrandZoneDetailActivity.this);
			}
		});

		// Toggles the "isclose" mute flag. Unmuting updates the icon and calls InitMusic directly
		// with type 5 and "openBgMusicOnly", so only the background restarts. Muting stops the
		// background player but leaves any slogan playing.
		mSoundBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(BrandZoneDetailActivity.this, "BGMSwitch");
				PreferenceStore spfStore = PreferenceStore.getInstance(BrandZoneDetailActivity.this);
				if (spfStore.getBoolean("isclose", false)) {
					PreferenceStore.getInstance(BrandZoneDetailActivity.this).setBoolean("isclose", false);

					if (mSoundBtn != null) {
						mSoundBtn.setImageResource(R.drawable.bandin_quanjuyinxiao_btn);
					}
					InitMusic(new EventMessage(5, "openBgMusicOnly"));
				} else {
					spfStore.setBoolean("isclose", true);
					if (mSoundBtn != null) {
						mSoundBtn.setImageResource(R.drawable.bandin_quanjuyinxiao_zantingbtn);
					}
					if (bgMusicPlayer != null) {
						bgMusicPlayer.stop();
					}
				}
			}
		});

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Only even positions hold brands, at index position / 2; e.g. position 4 is the
				// third brand. Odd positions are skipped by the listener set in showIds.
				if (pagerAdapter != null && position % 2 == 0) {
					currentBrandId = pagerAdapter.getBrandIdAt(position / 2);
					BrandZoneInfosBean.SoundBean soundBean = pagerAdapter.getSounds().get(currentBrandId);
					if (soundBean != null) {
						final String bg = soundBean.getBg();
						if (mSoundBtn != null) {
							if (TextUtils.isEmpty(bg)) {
								mSoundBtn.setVisibility(View.GONE);
							} else {
								mSoundBtn.setVisibility(View.VISIBLE);
							}
						}

						// Stops the previous brand's audio before the new brand's starts, so the
						// two don't overlap.
						bgMusicPlayer.stop();
						sloganPlayer.stop();

						//Setting Music Slogan
						ipSlogan = soundBean.getIpSlogan();
						ThreadManager.execute(new Runnable() {
							@Override
							public void run() {
								// The mute flag is read on the worker at play time, unlike in
								// InitMusic, which reads it beforehand.
								if (!PreferenceStore.getInstance(BrandZoneDetailActivity.this).
										getBoolean("isclose", false)) {
									bgMusicPlayer.playUrl(bg, true);
								}
								// An empty slogan is skipped here, which InitMusic does not check.
								if (!TextUtils.isEmpty(ipSlogan)) {
									sloganPlayer.playUrl(ipSlogan,false);
								}
							}
						});
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void showIds(ArrayList<Integer> brandIds) {
		ArrayList<Integer> list = new ArrayList<>();
		for (int i = 0; i < brandIds.size(); i++) {
			if (currentBrandId == brandIds.get(i)) {
				for (int j = i; j < brandIds.size(); j++) {
					list.add(brandIds.get(j));
				}

				for (int j = 0; j < i; j++) {
					list.add(brandIds.get(j));
				}
				break;
			}
		}
		pagerAdapter = new BrandzoneDetailPagerAdapter(list, BrandZoneDetailActivity.this);
		if (mViewPager != null) {
			mViewPager.setAdapter(pagerAdapter);
			mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
			// Odd positions act as transitions: landing on one moves on to the next even position,
			// so swiping to 3 continues to 4.
			mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					if(position%2==1){
						// The duration is set before setCurrentItem so 850 applies to this
						// automatic move; even pages restore 350 for the next swipe.
						mViewPager.setScrollDuration(850);
						mViewPager.setCurrentItem(position+1, true);
					}else{
						mViewPager.setScrollDuration(350);
					}
					MobclickAgent.onEvent(BrandZoneDetailActivity.this, "ThemeDetailsSwitchThemeId");
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

		}
		resetCurrentPageScroll();
	}

	/**
	 * Looks up the page view tagged with the current position, boxed as an Integer, so pages must
	 * carry an equal Integer tag. If that page holds a RecyclerView with id item_viewpager_rv,
	 * RecyclerViewUtils schedules its item visibility. Does nothing while that page view does not
	 * exist yet.
	 */
	private void resetCurrentPageScroll() {
		if (mViewPager != null) {
			int itemTag = mViewPager.getCurrentItem();
			View viewWithTag = mViewPager.findViewWithTag(itemTag);
			if(viewWithTag != null){
				View itemViewPagerRv = viewWithTag.findViewById(R.id.item_viewpager_rv);
				if (itemViewPagerRv instanceof RecyclerView) {
					RecyclerViewUtils.scheduleItemVisibility((RecyclerView)itemViewPagerRv);
				}
			}
		}
	}

	/**
	 * These view callbacks are left empty.
	 */
	@Override
	public void showLoading() {
	}

	@Override
	public void hideLoading() {
	}

	@Override
	public void showMessage(int requestCode, String msg) {
	}

	@Override
	public void showEmpty() {
	}

	@Override
	public void showData(int requestCode, BaseBean response) {
	}

	/**
	 * Resumes the background unless muted and replays the last slogan; no slogan plays while
	 * ipSlogan is null or empty.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!PreferenceStore.getInstance(BrandZoneDetailActivity.this).
				getBoolean("isclose", false)) {
			if (bgMusicPlayer != null) {
				bgMusicPlayer.start();
			}
		}

		//Setting Music Slogan
		if (sloganPlayer != null && !TextUtils.isEmpty(ipSlogan)) {
			sloganPlayer.playUrl(ipSlogan, false);
		}
	}

	@Override
	protected void onStop() {
		// Pausing in onStop rather than onPause keeps audio playing while the activity is only
		// partly hidden.
		super.onStop();
		if (bgMusicPlayer != null) {
			bgMusicPlayer.pause();
		}

		if (sloganPlayer != null) {
			sloganPlayer.pause();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Stops event delivery, clears the adapter's view holders and releases both players. Nulling
	 * the players makes later null checks, such as the sound button's, skip them.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);

		if (pagerAdapter != null) {
			pagerAdapter.clearViewHolders();
		}

		if (bgMusicPlayer != null) {
			bgMusicPlayer.release();
			bgMusicPlayer = null;
		}

		if (sloganPlayer != null) {
			sloganPlayer.release();
			sloganPlayer = null;
		}
	}
}
