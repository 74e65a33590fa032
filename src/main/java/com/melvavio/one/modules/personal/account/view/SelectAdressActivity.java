/*
 * Screen where the user fills in a contact name, phone number, a province/city/district picked
 * from three linked wheels, and a full address, then saves them through the account API. On create
 * it binds views, reads the intent extras, and requests the stored address so the form can be
 * prefilled. It also makes sure a QR image file exists on disk, generating it on a background
 * thread if not. Each resume reparses the bundled province.json off the main thread and swaps the
 * three parallel picker lists in on the UI thread. After a save, a dialog can start sharing an
 * image rendered from an inflated layout.
 */
package com.melvavio.one.modules.personal.account.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bumptech.glide.Glide;
import com.melvavio.one.R;
import com.melvavio.one.Utils.AssetReader;
import com.melvavio.one.Utils.DensityUtils;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.QrCodeUtils;
import com.melvavio.one.Utils.ShareHelper;
import com.melvavio.one.Utils.SystemUtils;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.bean.AddressBean;
import com.melvavio.one.modules.personal.account.bean.AreaJsonBean;
import com.melvavio.one.widget.dialog.AddressDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

public class SelectAdressActivity extends BaseActivity implements View.OnClickListener {

	private static final String PHONE_KEY = "phone";
	private static final String CONTACT_KEY = "contact";
	private static final String LOCATION_ADDRESS_KEY = "localtion_address";
	private static final String ALL_ADDRESS_KEY = "all_adress";

	@BindView(R.id.address_back)
	ImageView mAddressBack;
	@BindView(R.id.contact_edit)
	EditText mContactEdit;
	@BindView(R.id.address_input_address)
	LinearLayout mAddressInputAddress;
	@BindView(R.id.address_input_phone)
	EditText mAddressInputPhone;
	@BindView(R.id.address_all_address)
	EditText mAddressAllAddress;
	@BindView(R.id.perfirm)
	TextView mPerfirm;
	@BindView(R.id.location_address)
	TextView mLocationAddress;

	private PreferenceStore preferenceStore;
	private OptionsPickerView picker;
	/**
	 * Province, city and district are set either by the picker or by the fetched address, and
	 * saveAddress sends them as they are; they are never parsed back from the location text.
	 */
	private String province;
	private String city;
	private String district;
	private int modifyAddress;
	private String toyName;
    private String toyUrl;

    /**
     * Drawing-cache bitmap of the share layout, recycled and nulled after a share result or in
     * onDestroy.
     */
    private Bitmap shareBitmap;
    private ImageView qrImageView;
    private Bitmap qrBitmap;
    /**
     * True once the QR file is found on disk or the background generator returns success;
     * buildShareView decodes the file only when this is set.
     */
    private boolean qrReady;

    private AccountApi addressApi;


	private Gson jsonParser;

	/**
	 * Parallel lists for the three picker wheels: cities.get(i) holds the city names of
	 * provinces.get(i), and areas.get(i).get(j) holds the districts of city j in that province.
	 */
	private ArrayList<AreaJsonBean> provinces = new ArrayList<>();
	private ArrayList<ArrayList<String>> cities = new ArrayList<>();
	private ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();


    @Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_adress);
		// Binding must follow setContentView, because the generated binding looks the views up in
		// the window's decor view.
		ButterKnife.bind(this);

		jsonParser = new Gson();
		// Extras are read before anything else, because readIntentExtras may already render the
		// share view, which uses toyName and toyUrl.
		readIntentExtras();

		preferenceStore = PreferenceStore.getInstance(this);
		addressApi=new AccountApi(this);

        bindClickListeners();
        initData();

	    // The QR image is cached under a fixed file name. If it exists it is reused and marked
	    // ready; otherwise it is generated asynchronously, so qrReady can still be false when the
	    // user first shares.
	    File qrFile=new File(QrCodeUtils.getStorageDir(this)+ File.separator+QR_FILE_NAME);
	    if(qrFile.exists()){
            qrPath=QrCodeUtils.getStorageDir(this)+ File.separator+QR_FILE_NAME;
            qrReady=true;
        }else{
			generateQrCode();
        }

	}

	@Override
	public void onResume() {
		super.onResume();
		// Parsing runs on every resume, so the lists are rebuilt each time the screen returns; the
		// picker cannot open until the first parse has been published.
		loadAreaDataAsync();
	}


    private void readIntentExtras() {
		// Absent extras leave modify_address at 0 and the two toy strings null.
		modifyAddress = getIntent().getIntExtra("modify_address", 0);
		toyName = getIntent().getStringExtra("toy_name");
		toyUrl = getIntent().getStringExtra("toy_url");

		// On API 22 and up the share view is rendered once here. qrReady is still false at this
		// point, because the QR check in onCreate runs after this method, so this render carries
		// no QR image.
		if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP_MR1)buildShareView();
	}

	private void initData() {
			fetchAddress();
	}

	/**
	 * The callback checks isPageDestroyed so that a late reply does not touch the views of a
	 * finished activity. Status 5002003 shows a toast, any other status prefills the form, and
	 * errors are ignored.
	 */
	private void fetchAddress() {
		addressApi.getAddressInfo(addressApi.getUserId(),new ResultCallback<AddressBean>(){
			@Override
			public void onData(int status, AddressBean addressBean) {
				if (!isPageDestroyed()) {
					if(status==5002003){
						ToastUtils.show("用户不存在");
					}else{
						fillForm(addressBean);
					}
				}
			}

			@Override
			public void onError(int status, String errMsg) {}
		});
	}

	private void bindClickListeners() {
		mAddressBack.setOnClickListener(this);
		mAddressInputAddress.setOnClickListener(this);
		mPerfirm.setOnClickListener(this);
	}

	private void loadAreaDataAsync() {
		// A new plain thread is started on each call, with nothing to cancel it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				parseAreaData();
			}
		}).start();
	}

	/**
	 * Builds the second and third levels from the parsed provinces. For example, a province with
	 * city A (areas x, y) and city B (no areas) yields cityList [A, B] and province_AreaList [[x,
	 * y], [""]].
	 */
	private void parseAreaData() {
		AssetReader assetReader=new AssetReader();
		String provinceJson=assetReader.readAsset(this,"province.json");
		final ArrayList<AreaJsonBean> jsonBean = parseAreaJson(provinceJson);
		final ArrayList<ArrayList<String>> cities = new ArrayList<>();
		final ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();

		for (int i = 0; i < jsonBean.size(); i++) {
			ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
			ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

			for (int j = 0; j < jsonBean.get(i).getCityList().size(); j++) {
				cityList.add(jsonBean.get(i).getCityList().get(j).getName());
				ArrayList<String> city_AreaList = new ArrayList<>();
				// A city whose area list is null or empty gets a single empty string, so every
				// city has at least one third-level entry and index 0 of the third wheel is valid.
				if (jsonBean.get(i).getCityList().get(j).getArea() == null
						|| jsonBean.get(i).getCityList().get(j).getArea().size() == 0) {
					city_AreaList.add("");
				} else {
					for (int k = 0; k < jsonBean.get(i).getCityList().get(j).getArea().size(); k++) {
						city_AreaList.add(jsonBean.get(i).getCityList().get(j).getArea().get(k));
					}
				}

				province_AreaList.add(city_AreaList);
			}

			cities.add(cityList);
			areas.add(province_AreaList);
		}

		// The picker reads the lists on the main thread, so they are handed over there, whole.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				provinces = jsonBean;
				SelectAdressActivity.this.cities = cities;
				SelectAdressActivity.this.areas = areas;
			}
		});
	}

	/**
	 * Parses a top-level JSON array and maps each object to AreaJsonBean with Gson. Any exception,
	 * including null or malformed input, is printed, and the method returns whatever was parsed up
	 * to that point, possibly an empty list, which keeps the picker closed.
	 */
	public ArrayList<AreaJsonBean> parseAreaJson(String json) {
		ArrayList<AreaJsonBean> areaList = new ArrayList<>();

		try {
			JSONArray array = new JSONArray(json);
			Gson jsonParser = new Gson();
			for (int i = 0; i < array.length(); i++) {
				// For an element that is not an object, optJSONObject returns null, and the
				// exception from toString ends the loop at that element.
				String checkJson = array.optJSONObject(i).toString();
				areaList.add(jsonParser.fromJson(checkJson, AreaJsonBean.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return areaList;
	}

	/**
	 * These base-view callbacks are left empty; this screen reports through its own toasts and
	 * dialogs.
	 */
	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showMessage(int status, String message) {

	}

	@Override
	public void showEmpty() {

	}

	@Override
	public void showData(int status, BaseBean data) {

	}


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_back://返回,会丢弃这次操作
                finish();
                break;
            case R.id.address_input_address:
                // The keyboard is hidden first so that a text field's soft keyboard does not stay
                // open over the picker.
                SystemUtils.hideKeyboard(getWindow(), SelectAdressActivity.this);
                showAreaPicker();
                break;
            case R.id.perfirm://确认
                validateAndSubmit();
                break;
        }
    }

    /**
     * The phone format check runs first and returns early. The remaining checks show one message
     * for the first empty field, in the order contact, picked location, phone, full address, and
     * the form is submitted only when all four are non-empty.
     */
    private void validateAndSubmit() {
        String contact = mContactEdit.getText().toString().trim();
        // The location value is the picker's display text, which is set by onOptionsSelect or by
        // fillForm.
        String address = mLocationAddress.getText().toString().trim();
        String phone = mAddressInputPhone.getText().toString().trim();
        String all_address = mAddressAllAddress.getText().toString().trim();

        if (!SystemUtils.getInstance().isPhoneNumber(phone)) {
            ToastUtils.show("手机号码不合法");
            return;
        }
        if (TextUtils.isEmpty(contact)) {
            ToastUtils.show(getResources().getString(R.string.contact_not_null));
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils.show(getResources().getString(R.string.address_not_null));
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(getResources().getString(R.string.phone_not_null));
        } else if (TextUtils.isEmpty(all_address)) {
            ToastUtils.show(getResources().getString(R.string.all_address_not_null));
        } else {
            saveAddress(all_address, phone, contact);
        }
    }

    /**
     * 保存用户地址信息
     *
     * @param all_address
     * @param phone
     * @param contact
     */
		private void saveAddress(String all_address, String phone, String contact) {

        // Province, city and district come from the fields, not from the displayed location text,
        // so they hold the last picker selection or the fetched values.
        AddressBean data = new AddressBean();
        data.setProvince(province);
        data.setCity(city);
        data.setDistrict(district);
        data.setAddress(all_address);
        data.setPhone(phone);
        data.setContact(contact);

				// Status 5002003 shows a toast; any other status in onData counts as saved and
				// opens the result dialog, while errors are ignored.
				addressApi.setAddressInfo(addressApi.getUserId(),data,new ResultCallback<Boolean>(){
					@Override
					public void onData(int status, Boolean saved) {
						if (!isPageDestroyed()) {
							if(status==5002003){
								ToastUtils.show("用户不存在");
							}else{
								showResultDialog();
							}
						}
					}

					@Override
					public void onError(int status, String errMsg) {}
				});
    }

    /**
     * 弹出省市区选择器
     */
		private void showAreaPicker() {
        // Until the area data is loaded there is nothing to pick.
        if (provinces.isEmpty()) return;
        // A new picker is built on each tap, using the list references current at that moment.
        picker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int options2, int options3, View v) {//返回的分别是三个级别的选中位置
						// The three indices address the parallel lists. For example, a selection
						// of (2, 0, 1) gives provinces[2], cities[2][0] and areas[2][0][1], and
						// the display text is the three names joined with no separator.
						province = provinces.get(options1).getPickerViewText();
						city = cities.get(options1).get(options2);
						district = areas.get(options1).get(options2).get(options3);

						String tx = provinces.get(options1).getPickerViewText()
								+ cities.get(options1).get(options2)
								+ areas.get(options1).get(options2).get(options3);
						mLocationAddress.setText("" + tx);

					}
				})

				.setLayoutRes(R.layout.address_item_options, new CustomListener() {
					@Override
					public void customLayout(View v) {
						final TextView finishView = (TextView) v.findViewById(R.id.tv_finish);
						final TextView cancelView = (TextView) v.findViewById(R.id.iv_cancel);
						finishView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								            picker.returnData();
								            picker.dismiss();
							}
						});
						cancelView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								picker.dismiss();
							}
						});

					}
				})

				.setContentTextSize(17)
				.setOutSideCancelable(false)
				.setTextColorOut(getResources().getColor(R.color.my_tab_exp))//文字颜色
				.setTextColorCenter(getResources().getColor(R.color.address_center_txt))//选中颜色
				.build();

		picker.setPicker(provinces, cities, areas);
		picker.show();
	}


	/**
	 * 提交结果弹窗
	 */
	private void showResultDialog() {
		// The dialog cannot be cancelled, so the user must choose one of its buttons: the cancel
		// button finishes the activity and the other starts sharing.
		AddressDialog dialog = new AddressDialog(this);
		dialog.setCancelable(false);
		dialog.setCancelListener(new AddressDialog.CancelListener() {
			@Override
			public void onCancel(View v) {
				finish();
			}
		});


		dialog.setBuyListener(new AddressDialog.BuyListener() {
			@Override
			public void onBuy(View v) {
				shareWinning();
			}
		});
		dialog.show();
	}

	/**
	 * 回显该用户地址
	 *
	 * @param addressBean
	 */
	private void fillForm(AddressBean addressBean) {
		if(addressBean!=null){
			province = addressBean.getProvince();
			city = addressBean.getCity();
			district = addressBean.getDistrict();

			mContactEdit.setText(""+addressBean.getContact());


			mLocationAddress.setText(addressBean.getProvince()+addressBean.getCity()+addressBean.getDistrict());


			mAddressInputPhone.setText(addressBean.getPhone());
			mAddressAllAddress.setText(addressBean.getAddress());

            // These later assignments override the ones above: null strings become empty text, and
            // the location is cleared if any of its three parts is null.
            if(addressBean!=null){
                mContactEdit.setText(addressBean.getContact()==null?"":addressBean.getContact());
                if(addressBean.getProvince()==null||addressBean.getCity()==null||addressBean.getDistrict()==null){
                    mLocationAddress.setText("");
                }else{
                    mLocationAddress.setText(addressBean.getProvince()+addressBean.getCity()+addressBean.getDistrict());
                }

                mAddressInputPhone.setText(addressBean.getPhone()==null?"":addressBean.getPhone());
                mAddressAllAddress.setText(addressBean.getAddress()==null?"":addressBean.getAddress());
            }
		}
	}


    private static final String QR_FILE_NAME="qr_melvavio.jpg";
    private String qrPath;

    /**
     * The path is assigned on the calling thread before the worker starts, so buildShareView can
     * read it. qrReady takes the generator's boolean result for an 800 by 800 image with a logo
     * drawable.
     */
    private void generateQrCode() {
        qrPath=QrCodeUtils.getStorageDir(this)+ File.separator+QR_FILE_NAME;

        new Thread(new Runnable() {
            @Override
            public void run() {
                qrReady=QrCodeUtils.generateQrCode("http://www.download.example/d/?s=4",800,800,
                        BitmapFactory.decodeResource(getResources(),R.drawable.tianmalogo),
                        qrPath);
            }
        }).start();

    }

	/**
	 * The view is rebuilt on each share so that a QR image finished since the last render is
	 * included; nothing is shared if no bitmap was produced.
	 */
	private void shareWinning() {
		buildShareView();
		if(shareBitmap!=null){
			ShareHelper.shareImage(this,this,shareBitmap,new UMShareListener() {
				@Override
				public void onStart(SHARE_MEDIA share_media) {

				}

				@Override
				public void onResult(SHARE_MEDIA share_media) {
					// After a share result both bitmaps are recycled and nulled, so the next share
					// renders them again.
					if(qrBitmap!=null&&!qrBitmap.isRecycled()){
						qrBitmap.recycle();
						qrBitmap=null;
					}
					if(shareBitmap!=null&&!shareBitmap.isRecycled()){
						shareBitmap.recycle();
						shareBitmap=null;
					}
					System.gc();
				}

				@Override
				public void onError(SHARE_MEDIA share_media, Throwable throwable) {
					// Only an error whose message contains "2008" shows a toast; other errors and
					// cancels are ignored.
					if(throwable!=null&&throwable.getMessage()!=null&&throwable.getMessage().contains("2008")){
						ToastUtils.show("没有安装该应用");
					}
				}

				@Override
				public void onCancel(SHARE_MEDIA share_media) {

				}
			});
		}
	}

	/**
	 * The layout is inflated with no parent, so it must be measured and laid out by hand at
	 * exactly the screen's width and height before its drawing cache holds any pixels.
	 */
	private void buildShareView() {
		View view=getLayoutInflater().inflate(R.layout.share_winning,null);
		//toyurl
		ImageView toyUrlImg= (ImageView) view.findViewById(R.id.win_toy_url);
		Glide.with(this).load(toyUrl).into(toyUrlImg);
		//toyname
		TextView toyNameTx= (TextView) view.findViewById(R.id.win_toy_name);
		toyNameTx.setText(toyName);
		//qrcode
		qrImageView=(ImageView)view.findViewById(R.id.iv_qrcode);
		//user name
		TextView userNameTx= (TextView) view.findViewById(R.id.name_user_tv);
		// The user name comes from preferences, with a fixed placeholder when none is stored.
		userNameTx.setText(PreferenceStore.getInstance(this).getString("user_name","示例用户"));

        // The QR file is decoded only when it is ready; otherwise the QR image view stays blank.
        if(qrReady){
            qrBitmap=BitmapFactory.decodeFile(qrPath);
            qrImageView.setImageBitmap(qrBitmap);
        }

		//生成bitmap
		view.setDrawingCacheEnabled(true);
		DisplayMetrics displayMetrics=DensityUtils.getDisplayMetrics(this);
		int width=displayMetrics.widthPixels;
		int height=displayMetrics.heightPixels;
		view.measure(
				View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
		);
		view.layout(
				0,
				0,
				view.getMeasuredWidth(),
				view.getMeasuredHeight());

		view.buildDrawingCache();
		shareBitmap=view.getDrawingCache();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both bitmaps are recycled on destroy unless a share result has already recycled them.
		if(qrBitmap!=null&&!qrBitmap.isRecycled()){
			qrBitmap.recycle();
			qrBitmap=null;
		}
		if(shareBitmap!=null&&!shareBitmap.isRecycled()){
			shareBitmap.recycle();
			shareBitmap=null;
		}
	}
}
