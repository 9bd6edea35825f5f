/*
 * Lets a driver correct the registration data the server sent back for resubmission, showing only
 * the requested fields (codes 1 name, 2 company, 3 certificate, 4 driver number) and a grid with
 * one cell per photo type to retake. showRegistInfo sets which rows and groups are visible and
 * rebuilds the grid. Picked photos are kept in selectedPhotos by type, and the company comes in
 * through setSelCompany. The submit button checks that every requested field and photo is present
 * before it offers a confirm dialog. ResubmitTask uploads each photo, collects the returned ids
 * and sends one request with the fields, nulling any that were not requested.
 */
package com.selnoren.taxi.driver.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.actions.ImageCompressor;
import com.selnoren.taxi.driver.activity.RegCompanyActivity;
import com.selnoren.taxi.driver.activity.RegistInfoActivity;
import com.selnoren.taxi.driver.imageloader.ImageLoader;
import com.selnoren.taxi.driver.networking.datapacketes.http.TextPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.response.RegistInfoResponse;
import com.selnoren.taxi.driver.response.RegistInfoResponse.Retranpic;
import com.selnoren.taxi.driver.rpc.request.ReSubmitRegistInfoRequest;
import com.selnoren.taxi.driver.rpc.request.RegPictureDataPacket;
import com.selnoren.taxi.driver.rpc.request.VerifyCertificatePhotoRequest.Pic;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.util.DensityUtil;
import com.selnoren.taxi.response.ResponseBean;
import com.selnoren.taxi.response.SmsSendResponse;
import com.selnoren.taxi.util.DeviceUtils;
import com.selnoren.taxi.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for two rows only, the company row and the submit button, which
 * bindClickListeners wires to this object.
 */
public class RegistInfoReEdit extends FrameLayout implements View.OnClickListener{

	/**
	 * Host passed to the constructor; the casts below require an Activity, and a
	 * RegistInfoActivity for camera, album, upload and dialogs.
	 */
	Context context;


	private EditText nameEdit;

	private EditText certificateEdit;

	private EditText driverNumberEdit;

	private TextView companyText;

	private ScrollViewNestGridView photoGrid;

	/**
	 * 0 together with a null companyName means no company is picked; setSelCompany always sets
	 * both at once.
	 */
	private int companyId;
	private String companyName;



	/**
	 * Field codes the server asked to be resent; while null, confirmResubmit checks no field and
	 * ResubmitTask sends every field as null.
	 */
	private List<Integer> showItems;


	/**
	 * Photo types to retake and also the grid's data; replaced on every showRegistInfo call.
	 */
	private List<Retranpic> retranPics;

	public RegistInfoReEdit(Context context) {
		
		this(context, null);
	}

	public RegistInfoReEdit(Context context, AttributeSet attrs) {
		
		this(context, attrs, 0);
	}

	public RegistInfoReEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initView(context);
	}

	/**
	 * Inflates the layout into this frame and caches the edit fields; the rows keep their layout
	 * defaults until showRegistInfo is called.
	 */
	private void initView(Context context){
		this.context = context;
		
		LayoutInflater.from(context).inflate(R.layout.regist_info_re_edit, this, true);

		photoGrid = (ScrollViewNestGridView) findViewById(R.id.certificate_photo_edit_grid);
		
		companyText = (TextView) findViewById(R.id.regist_company_edit_content);
		nameEdit = (EditText) findViewById(R.id.regist_name_et);
		driverNumberEdit = (EditText) findViewById(R.id.driver_number_et);
		certificateEdit = (EditText) findViewById(R.id.driver_certificate_et);
		
		bindClickListeners();
	}

	/**
	 * Each call starts a new empty selection and a new adapter, so photos picked for an earlier
	 * response are dropped and the grid shows placeholders again.
	 */
	private void setRetranPics(List<Retranpic> needReUploadRetranPics){
		
		retranPics = needReUploadRetranPics;
		selectedPhotos = new SparseArray<String>();
		photoAdapter = new CertificatePhotoAdapter();
		photoGrid.setAdapter(photoAdapter);
	}
	
	private void bindClickListeners(){
		
		findViewById(R.id.regist_company_item).setOnClickListener(this);
		findViewById(R.id.re_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.regist_company_item:
			openCompanySelect();
			AnalyticsHelper.sendEvent("med", null);
			break;
		case R.id.re_submit:
			confirmResubmit();
			AnalyticsHelper.sendEvent("mec", null);
			break;
		}
	}

	/**
	 * Used after a successful resubmit: hides the form, photo group and submit bar and leaves only
	 * the hint, the same state setUiShowState gives a response with nothing to edit.
	 */
	private void showEmptyState(){
		
		findViewById(R.id.regist_info_group).setVisibility(View.GONE);
		findViewById(R.id.certificate_photo_group).setVisibility(View.GONE);
		findViewById(R.id.nothingHint).setVisibility(View.VISIBLE);
		findViewById(R.id.bottom).setVisibility(View.GONE);
	}
	
	/**
	 * The extra tells the company picker to load its list itself; the result goes back to the host
	 * activity under RegistInfoActivity.requestCompanyPick.
	 */
	private void openCompanySelect(){
		
		Intent intent = new Intent(context, RegCompanyActivity.class);
		intent.putExtra("auto_fetch_company", true); 
		((Activity)context).startActivityForResult(intent, RegistInfoActivity.requestCompanyPick);
		((Activity)context).overridePendingTransition(R.anim.fragment_custom_right_in, R.anim.fragment_no_anim);
	}

	/**
	 * Checks only the fields listed in showItems, on trimmed text, so a name of spaces counts as
	 * missing; the company counts as present once companyName is set. Example: showItems [1,2]
	 * with a typed name but no company sets lackInfo and shows the hint dialog, which has no
	 * cancel button.
	 */
	private void confirmResubmit(){

		boolean lackInfo = false;

		if(showItems != null){

			if(showItems.contains(1)){
				String name = nameEdit.getText().toString().trim();
				if(TextUtils.isEmpty(name)){
					lackInfo = true;
				}
			}

			if(showItems.contains(2)){
				if(TextUtils.isEmpty(companyName)){
					lackInfo = true;
				}
			}

			if(showItems.contains(4)){
				String driverNumber = driverNumberEdit.getText().toString().trim();
				if(TextUtils.isEmpty(driverNumber)){
					lackInfo = true;
				}
			}
			
			if(showItems.contains(3)){
				String certificate = certificateEdit.getText().toString().trim();
				if(TextUtils.isEmpty(certificate)){
					lackInfo = true;
				}
			}
		}

		// Runs only if every field passed, and needs a picked path for each requested type;
		// selectedPhotos is non-null here because setRetranPics creates it together with
		// retranPics.
		if(!lackInfo && retranPics != null){
			for(Retranpic retranpic : retranPics){
				if(selectedPhotos.get(retranpic.getType()) == null){
					lackInfo = true;
					break;
				}
			}
		}

		if(lackInfo){
			new AlertDialog.Builder(context).setTitle(R.string.title_external_storage_unmounted).
			setMessage(R.string.regist_info_resubmit_lack_hint)
			.setPositiveButton(R.string.confirm, null)
			.show();
		}else{
			// The submit button of this dialog hands this view to RegistEditUploadListener; cancel
			// just closes it.
			new AlertDialog.Builder(context).setTitle(R.string.title_external_storage_unmounted).
			setMessage(R.string.regist_info_resubmit_pre_submit)
			.setPositiveButton(R.string.unreceived_submit, new RegistEditUploadListener(this))
			.setNegativeButton(R.string.common_cancel, null)
			.show();
		}
	}

	/**
	 * Rows are handled from the bottom row (certificate) upward so each row knows whether a shown
	 * row lies under it and needs its divider. Example: [1,3] shows the certificate row and sets
	 * all flags, hides number and company, then shows name with its divider; [1] alone shows name
	 * with no divider.
	 */
	private void setRegistInfoItemsUiShowState(List<Integer> needReUploadRegistInfos){
		
		// confirmResubmit and ResubmitTask read this list later to choose which fields to check
		// and send.
		showItems = needReUploadRegistInfos;
		
		View nameItemLeg = findViewById(R.id.regist_name_et_item_leg);
		View registCompanyItemLeg = findViewById(R.id.regist_company_item_leg);
		View driverNumberItemLeg = findViewById(R.id.driver_number_et_leg);
		
		// All dividers start hidden and are only turned on below, so a divider left from an
		// earlier response never stays.
		nameItemLeg.setVisibility(View.GONE);
		registCompanyItemLeg.setVisibility(View.GONE);
		driverNumberItemLeg.setVisibility(View.GONE);
		
		// each flag tells whether a shown item lies below that row, so its divider is needed
		boolean nameVisible, companyVisible, numberVisible;
		nameVisible = companyVisible = numberVisible = false;
		
		if(needReUploadRegistInfos.contains(3)){
			findViewById(R.id.driver_certificate_et_item).setVisibility(View.VISIBLE);
			nameVisible = true;
			companyVisible = true;
			numberVisible = true;
		}else{
			findViewById(R.id.driver_certificate_et_item).setVisibility(View.GONE);
		}
		
		if(needReUploadRegistInfos.contains(4)){
			findViewById(R.id.driver_number_et_item).setVisibility(View.VISIBLE);
			if(numberVisible){
				driverNumberItemLeg.setVisibility(View.VISIBLE);
			}
			nameVisible = true;
			companyVisible = true;
		}else{
			findViewById(R.id.driver_number_et_item).setVisibility(View.GONE);
		}
		
		
		if(needReUploadRegistInfos.contains(2)){
			findViewById(R.id.regist_company_item).setVisibility(View.VISIBLE);
			if(companyVisible){
				registCompanyItemLeg.setVisibility(View.VISIBLE);
			}
			nameVisible = true;
		}else{
			findViewById(R.id.regist_company_item).setVisibility(View.GONE);
		}
		
		if(needReUploadRegistInfos.contains(1)){
			findViewById(R.id.regist_name_et_item).setVisibility(View.VISIBLE);
			if(nameVisible){
				nameItemLeg.setVisibility(View.VISIBLE);
			}
		}else{
			findViewById(R.id.regist_name_et_item).setVisibility(View.GONE);
		}
	}

	/**
	 * A group shows only for a non-null, non-empty list; when both lists are empty the hint
	 * replaces the form and the submit bar is hidden.
	 */
	private void setUiShowState(RegistInfoResponse response){
		
		boolean showRegistInfos = false;
		boolean showPhotos = false;
		
		List<Integer> needReUploadRegistInfos = response.getResult().getRetraninfo();
		if(needReUploadRegistInfos != null && needReUploadRegistInfos.size() > 0){
			showRegistInfos = true;
		}
		
		List<Retranpic> needReUploadRetranPics = response.getResult().getRetranpics();
		if(needReUploadRetranPics != null && needReUploadRetranPics.size() > 0){
			showPhotos = true;
		}
		
		if(showRegistInfos){
			findViewById(R.id.regist_info_group).setVisibility(View.VISIBLE);
			// Reached only with a non-empty list, so showItems changes only when the response asks
			// for fields.
			setRegistInfoItemsUiShowState(response.getResult().getRetraninfo());
		}else{
			findViewById(R.id.regist_info_group).setVisibility(View.GONE);
		}
		
		if(showPhotos){
			findViewById(R.id.certificate_photo_group).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.certificate_photo_group).setVisibility(View.GONE);
		}
		
		if(!showRegistInfos && !showPhotos){
			findViewById(R.id.nothingHint).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.nothingHint).setVisibility(View.GONE);
		}
		
		if(!showRegistInfos && !showPhotos){
			findViewById(R.id.bottom).setVisibility(View.GONE);
		}else{
			findViewById(R.id.bottom).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A null response or result leaves the view as it was. The grid is rebuilt after the
	 * visibility pass, which clears any photos picked so far.
	 */
	public void showRegistInfo(RegistInfoResponse response){

		if(response == null || response.getResult() == null) {
			return;
		}
		
		setUiShowState(response);
		
		setRetranPics(response.getResult().getRetranpics());
	}

	CertificatePhotoAdapter photoAdapter;

	/**
	 * One cell per requested Retranpic: the picked local photo and a retake label if its type has
	 * one, otherwise the placeholder and the server's hint text.
	 */
	class CertificatePhotoAdapter extends BaseAdapter{

		final RegistInfoReEdit edit = RegistInfoReEdit.this;
		private LayoutInflater inflater;
		private int itemWidth;
		private int itemHeight;

		public CertificatePhotoAdapter() {
			
			inflater = LayoutInflater.from(context);
			computeItemSize();
		}

		/**
		 * Two columns across the screen after 28dp of spacing, with height 0.7162 of width,
		 * truncated. Example: a 1080px screen where 28dp is 84px gives (1080-84)/2 = 498 wide and
		 * (int)356.67 = 356 high.
		 */
		private void computeItemSize() {
			int widthPixels = App.getInstance2().getResources().getDisplayMetrics().widthPixels;
			itemWidth = (widthPixels - DensityUtil.dpToPx(context, 28.0F)) / 2;
			itemHeight = (int) (itemWidth * 0.7162);

		}

		/**
		 * Throws while retranPics is null; getCount returns 0 in that case, so the grid does not
		 * ask for items.
		 */
		public Retranpic getRetranPic(int index){
			
			return retranPics.get(index);
		}

		@Override
		public int getCount() {
			
			return retranPics == null ? 0 : retranPics.size();
		}

		@Override
		public Object getItem(int position) {
			
			return getRetranPic(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			CertificatePhotoHolder holder = null;

			if(convertView == null){
				// The size is written into the image's existing params before the cell is
				// attached, so the grid lays it out at the computed size.
				convertView = inflater.inflate(R.layout.certificate_photo_grid_item, null);

				holder = new CertificatePhotoHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.img);
				ViewGroup.LayoutParams params = holder.image.getLayoutParams();
				params.width = itemWidth;
				params.height = itemHeight;
				holder.title = (TextView) convertView.findViewById(R.id.title);

				convertView.setTag(holder);
			}else{
				holder = (CertificatePhotoHolder) convertView.getTag();
			}

			Retranpic retranpic = getRetranPic(position);

			// The placeholder goes first so a recycled cell never keeps the previous cell's
			// picture when this type has no photo yet.
			ImageLoader.getInstance().displayResource(holder.image, R.drawable.more_pic_zhigezheng);

			// Looked up by photo type, not position, so a picture stays with its type.
			String imgPath = selectedPhotos.get(retranpic.getType());
			if(imgPath != null){
				ImageLoader.getInstance().displayImage(holder.image, "file://"+imgPath);
				holder.title.setText(R.string.retake_photo);
			}else{
				holder.title.setText(retranpic.getText());
			}
			
			holder.title.setTextColor(getResources().getColor(R.color.common_text_color_tile));
			// A new listener per bind carries this cell's Retranpic, so a recycled view acts for
			// its current item.
			holder.title.setOnClickListener(new RetranpicClickListener(this,retranpic));

			return convertView;
		}

		class CertificatePhotoHolder{
			
			ImageView image;
			TextView title;
		}
	}


	/**
	 * Photo type the source dialog was last opened for; set in showPhotoSourceDialog.
	 */
	int pendingPhotoType;
	/**
	 * Photo type to local file path; ResubmitTask uploads every entry in ascending type order, as
	 * SparseArray keeps keys sorted.
	 */
	SparseArray<String> selectedPhotos;

	/**
	 * The capture result goes to the RegistInfoActivity host under requestCameraCapture.
	 */
	public void takePhoto() {
		
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		File file = new File(DeviceUtils.IMAGE_DIR +"/tmp");
		
		// mkdir makes only this last directory, so IMAGE_DIR itself has to exist for the folder to
		// be created.
		if(!file.exists()){
			file.mkdir();
		}
		
		// A millisecond timestamp gives each capture its own file. With EXTRA_OUTPUT the camera
		// writes the full image to this Uri, and photoUri keeps it after requestCameraCapture
		// is started.
		photoUri = Uri.fromFile(new File(file, String.valueOf(System.currentTimeMillis())+".jpg"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("return-data", true);
		((RegistInfoActivity)context).startActivityForResult(intent, RegistInfoActivity.requestCameraCapture);
	}
	
	public Uri photoUri;
	
	/**
	 * The result goes to the RegistInfoActivity host under requestAlbumPick; the type limits the
	 * picker to images.
	 */
	public void pickFromAlbum(){
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		((RegistInfoActivity)context).startActivityForResult(
				intent, RegistInfoActivity.requestAlbumPick);
	}
	
	/**
	 * Without external storage only an explanatory dialog opens and pendingPhotoType is left
	 * unchanged. Otherwise item 0 is the camera and item 1 the album, and the choice goes to
	 * RegistEditDialogListener with this view.
	 */
	public void showPhotoSourceDialog(int type){
		if (DeviceUtils.isSdCardMounted()) {
			pendingPhotoType = type;
			String[] items = new String[] { context.getString(R.string.upload_camera), context.getString(R.string.upload_album) };
			new AlertDialog.Builder(context)
					.setItems(items, new RegistEditDialogListener(this))
					.setNegativeButton(android.R.string.cancel, null)
					.create().show();
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(R.string.title_no_sdcard);
			dialog.setMessage(R.string.message_no_sdcard);
			dialog.setPositiveButton(R.string.label_pos_btn_no_sdcard, null);
			dialog.create().show();
		}
	}
	

	/**
	 * A null id or name resets the row to the hint text and clears the company, so validation
	 * treats it as missing. The id must parse as an int, or Integer.valueOf throws
	 * NumberFormatException.
	 */
	public void setSelCompany(String id, String name){
		
		if(id == null || name == null){
			this.companyId = 0;
			this.companyName = null;
			companyText.setText(context.getString(R.string.choose_company_hint));
			companyText.setTextColor(context.getResources().getColor(R.color.common_hint));
		}else{
			this.companyId = Integer.valueOf(id);
			this.companyName = name;
			companyText.setText(name);
			companyText.setTextColor(context.getResources().getColor(R.color.common_text_color));
		}
	}
	
	/**
	 * Starts ImagePathLoadTask on this view with the request code and result intent, and returns
	 * before that task finishes.
	 */
	public void processPhotoResult(Intent data,int requestCode){
		new ImagePathLoadTask(this, requestCode, data).execute();
	}
	
	/**
	 * onPreExecute shows the host's progress dialog, doInBackground uploads the photos and then
	 * submits, and onPostExecute hides the dialog and reports; any failure or exception ends as
	 * false.
	 */
	class ResubmitTask extends AsyncTask<Void, Void, Boolean>{

		/**
		 * Photo type to the id string the server returned for that upload.
		 */
		private SparseArray<String> uploadedPhotos;

		public ResubmitTask() {
			uploadedPhotos = new SparseArray<String>();
		}
		
		/**
		 * Compresses the file, sends it synchronously through the activity's request sender on the
		 * background thread, removes the compressed copy and parses the reply as an
		 * SmsSendResponse, whose result holds the picture id.
		 */
		private ResponseBean uploadPicture(String imgPath){
			
			File imgFile = new File(imgPath);
			
			ImageCompressor compressor = new ImageCompressor(imgFile);
			
			String imgData = compressor.compress();
			RegPictureDataPacket dPacket = new RegPictureDataPacket(imgFile.getName(), imgData, 51001, String.valueOf(3));

			TransactionResult tResult = ((RegistInfoActivity)context).requestSender.send(dPacket);
			
			compressor.deleteCompressed();
			
			TextPacket tPacket = (TextPacket) tResult.getResponse();
			ResponseBean response = (ResponseBean) tPacket.parse(SmsSendResponse.class);
			
			return response;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			
			try{
				
				ResponseBean response;
				
				// Stops at the first failed upload, so nothing is submitted unless every photo
				// went through. Example: with types 2 and 5 picked, a failed upload of 2 returns
				// false before 5 is tried.
				for(int i = 0; i < selectedPhotos.size(); i++){
					response = uploadPicture(selectedPhotos.valueAt(i));
					if(response == null || response.getCode() != 0){
						Logger.error("上传图片失败");
						return false;
					}
					uploadedPhotos.put(selectedPhotos.keyAt(i), ((SmsSendResponse)response).getResult());
				}
				
				String doname, doPlace, dno, dvLicense;
				int castcompany;
				
				doname = nameEdit.getText().toString().trim();
				doPlace = companyName;
				castcompany = companyId;
				dno = certificateEdit.getText().toString().trim();
				dvLicense = driverNumberEdit.getText().toString().trim();
				
				// Fields not requested go out as null and the company id as 0, so text typed into
				// hidden rows is never sent.
				if(showItems == null || !showItems.contains(1)){
					doname = null;
				}
				if(showItems == null || !showItems.contains(2)){
					doPlace = null;
					castcompany = 0;
				}
				if(showItems == null || !showItems.contains(3)){
					dno = null;
				}
				if(showItems == null || !showItems.contains(4)){
					dvLicense = null;
				}
				
				// The requested codes are sent as they are, or null when no list was set.
				List<Integer> typeList = showItems;
				
				ArrayList<Pic> picList = new ArrayList<Pic>();
				for(int i = 0 ; i < uploadedPhotos.size(); i++){
					// Long.parseLong throws on a non-numeric id, and the catch below turns that
					// into false.
					picList.add(new Pic(uploadedPhotos.keyAt(i), Long.parseLong(uploadedPhotos.valueAt(i))));
				}

				ReSubmitRegistInfoRequest request = new ReSubmitRegistInfoRequest(doname, doPlace, castcompany, 
						dno, dvLicense, typeList, picList);
				TransactionResult tResult = ((RegistInfoActivity)context).requestSender.send(request);
				TextPacket tPacket = (TextPacket) tResult.getResponse();
				
				response = (ResponseBean) tPacket.parse(ResponseBean.class);
				if(response == null || response.getCode() != 0){
					Logger.error("提交资料失败");
					return false;
				}
				
				return true;
			}catch(Exception e){
				Logger.error(e.toString());
				Logger.error("重新提交资料异常失败");
				return false;
			}
		}
		
		/**
		 * On success the form is replaced by the empty hint and the submit bar is hidden; on
		 * failure the form stays so the driver can retry.
		 */
		protected void showResult(Boolean result){
			
			((RegistInfoActivity)context).hideDialog();
			if(result){
				new Toast(context);
				Toast.makeText(context, R.string.regist_info_resubmit_success, Toast.LENGTH_SHORT).show();
				showEmptyState();
			}else{
				new Toast(context);
				Toast.makeText(context, R.string.regist_info_resubmit_failed, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			((RegistInfoActivity)context).showProgressDialogWithLess(null);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			showResult(result);
		}
	}
}
