/*
 * Sends farm-registration requests to the server and reports each reply as an event on the shared
 * event bus. An instance made with the no-arg constructor registers itself on the bus and issues
 * the requests. Each successful callback stores the raw reply text under the single key ID in a
 * new DataBundle. It then posts a new FarmsRegisterAction tagged with the type for that request,
 * so subscribers tell replies apart only by getType. Submission posts an OkHttp body through
 * AsyncHttp, the other requests use xUtils POST with all parameters in the URL, and some failures
 * become ERROR events through errorMsg.
 */
package com.solraren.saasyzjg.action;

import android.util.Log;

import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.util.net.AsyncHttp;
import com.solraren.saasyzjg.util.net.HttpCallback;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

public class FarmsRegisterAction implements Action {
	/**
	 * Names which reply this event carries; it stays null on the bus-registered instance built by
	 * the no-arg constructor.
	 */
	private FarmsRegisterActionType type;
	
	/**
	 * Payload of an event instance; callbacks put the unparsed server text under ID, so
	 * subscribers must parse it themselves.
	 */
	private DataBundle<FarmsRegisterDataKeys> bundle;
	/**
	 * Builds the request-sending instance and registers it on the event bus; its type and bundle
	 * stay null.
	 */
	public FarmsRegisterAction() {
		BusProvider.getEventBus().register(this);
	}
	/**
	 * Builds an event payload for posting; it does not register on the bus, so these instances are
	 * messages rather than request senders.
	 */
	public FarmsRegisterAction(FarmsRegisterActionType type,DataBundle<FarmsRegisterDataKeys> bundle){
		this.type=type;
		this.bundle=bundle;
	}
	/**
	 * Subscribers switch on these constants; each request method below posts exactly one of them
	 * on success, and errorMsg posts ERROR.
	 */
	public enum FarmsRegisterActionType implements ActionType {
		INIT,DETAIL,SUBMIT,LIST,ALLLIST,ERROR,ANIMAL,INSURANCE
	}
	/**
	 * The single key under which replies and error messages alike are stored.
	 */
	public enum FarmsRegisterDataKeys implements DataKey{
		ID
	}
	@Override
	public FarmsRegisterActionType getType() {
		return type;
	}

	@Override
	public DataBundle<FarmsRegisterDataKeys> getData() {
		return bundle;
	}
	/**
	 * 
	 * 方法:注册场信息
	 * 
	 * 返回类型:void
	 */
	public void submitData(String modelnumbers, RequestBody body){
		// modelnumbers becomes the value of the typestring query parameter while body is posted
		// unchanged; the outcome arrives through HttpCallback, not through the xUtils callbacks
		// used elsewhere.
		AsyncHttp.enqueue2(new Request.Builder().url("http://farms.example/Ajax/EntryAction?method=FarmPublish&typestring="+modelnumbers).post(body).build(), new HttpCallback() {
			
			@Override
			public void onResponse(Response response) {
				try {
					// The body is read once as text; if reading or posting throws, the exception
					// is printed and neither SUBMIT nor ERROR is posted.
					String msg = response.body().string();
					
					DataBundle<FarmsRegisterDataKeys> bundle = new DataBundle<FarmsRegisterDataKeys>();
					bundle.put(FarmsRegisterDataKeys.ID, msg);
					BusProvider.getEventBus().post(
							new FarmsRegisterAction(FarmsRegisterActionType.SUBMIT, bundle));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e){
				// getMessage can return null, in which case the ERROR bundle holds null under ID.
				errorMsg(e.getMessage());
			}
		});
		
	}
	/**
	 * 
	 * 方法:获取场的列表
	 * 
	 * 返回类型:void
	 */
	public void getAllFarmsList(String typestring){
		HttpUtils httpUtils = new HttpUtils();
		// typestring is appended raw after '&', so it must already be a query fragment; for
		// example "a=1&b=2" yields ...method=EasyFarmList&a=1&b=2.
		String url="http://farms.example/Ajax/EntryAction?method=EasyFarmList&"+typestring;
		
		// POST with no body, so every parameter travels in the URL.
		httpUtils.send(HttpRequest.HttpMethod.POST,url,new RequestCall3());
	}
	/**
	 * Turns an EasyFarmList reply into an ALLLIST event and the xUtils failure message into an
	 * ERROR event.
	 */
	public class RequestCall3 extends RequestCallBack<String>{

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			errorMsg(arg1);
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(ResponseInfo<String> arg0) {
			DataBundle<FarmsRegisterDataKeys> bundle = new DataBundle<FarmsRegisterDataKeys>();
			bundle.put(FarmsRegisterDataKeys.ID, arg0.result);
			BusProvider.getEventBus().post(
					new FarmsRegisterAction(FarmsRegisterActionType.ALLLIST, bundle));
		}
		
	}
	
	/**
	 * 
	 * 方法:获取场的列表
	 * 
	 * 返回类型:void
	 */
	public void getFarmsList(String typestring){
		HttpUtils httpUtils = new HttpUtils();
		String url="http://farms.example/Ajax/EntryAction?method=FarmList&"+typestring;
		
		httpUtils.send(HttpRequest.HttpMethod.POST,url,new RequestCall());
	}
	/**
	 * Works like RequestCall3 but posts the FarmList reply as LIST.
	 */
	public class RequestCall extends RequestCallBack<String>{

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			errorMsg(arg1);
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(ResponseInfo<String> arg0) {
			DataBundle<FarmsRegisterDataKeys> bundle = new DataBundle<FarmsRegisterDataKeys>();
			bundle.put(FarmsRegisterDataKeys.ID, arg0.result);
			System.out.println("=======farm列表========="+arg0.result);
			BusProvider.getEventBus().post(
					new FarmsRegisterAction(FarmsRegisterActionType.LIST, bundle));
		}
	
	}
	
	
	/**
	 * 
	 * 方法:获取保险公司
	 * 
	 * 返回类型:void
	 */
	public void getInsuranceInitData(String typestring){
		HttpUtils httpUtils = new HttpUtils();
		// RequestCall2 posts the LoadInsuranceCompanys reply as INSURANCE.
		String url="http://farms.example/Ajax/EntryAction?method=LoadInsuranceCompanys&"+typestring;
		
		httpUtils.send(HttpRequest.HttpMethod.POST,url,new RequestCall2());
	}
	public class RequestCall2 extends RequestCallBack<String>{

		/**
		 * Nothing is posted here, so after a failure subscribers receive neither INSURANCE nor
		 * ERROR.
		 */
		@Override
		public void onFailure(HttpException arg0, String arg1) {
		  
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(ResponseInfo<String> arg0) {
			DataBundle<FarmsRegisterDataKeys> bundle = new DataBundle<FarmsRegisterDataKeys>();
			bundle.put(FarmsRegisterDataKeys.ID, arg0.result);
			BusProvider.getEventBus().post(
					new FarmsRegisterAction(FarmsRegisterActionType.INSURANCE, bundle));
		}
	
	}
/**
	 * 
	 * 方法:获取场管理初始化数据
	 * 
	 * 返回类型:void
	 */
	public void getTransInitData(String typestring){
		HttpUtils httpUtils = new HttpUtils();
		String url="http://farms.example/Ajax/EntryAction?method=LoadFarmManage&"+typestring;
		
		// RequestCall1 posts the LoadFarmManage reply as INIT and a failure as ERROR.
		httpUtils.send(HttpRequest.HttpMethod.POST,url,new RequestCall1());
	}
	public class RequestCall1 extends RequestCallBack<String>{

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			errorMsg(arg1);
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(ResponseInfo<String> arg0) {
			DataBundle<FarmsRegisterDataKeys> bundle = new DataBundle<FarmsRegisterDataKeys>();
			bundle.put(FarmsRegisterDataKeys.ID, arg0.result);
			BusProvider.getEventBus().post(
					new FarmsRegisterAction(FarmsRegisterActionType.INIT, bundle));
		}
	
	}
	/**
	 * 
	 * 方法:获取场信息详情
	 * 
	 * 返回类型:void
	 */
	public void getFarmsDetail(String typestring){
		HttpUtils httpUtils = new HttpUtils();
		String url="http://farms.example/Ajax/EntryAction?method=EasyFarmDetail&"+typestring;
		
		// RequestCall4 posts the EasyFarmDetail reply as DETAIL; its onFailure posts nothing.
		httpUtils.send(HttpRequest.HttpMethod.POST,url,new RequestCall4());
	}
	public class RequestCall4 extends RequestCallBack<String>{

		@Override
		public void onFailure(HttpException arg0, String arg1) {
		  
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(ResponseInfo<String> arg0) {
			DataBundle<FarmsRegisterDataKeys> bundle = new DataBundle<FarmsRegisterDataKeys>();
			bundle.put(FarmsRegisterDataKeys.ID, arg0.result);
			BusProvider.getEventBus().post(
					new FarmsRegisterAction(FarmsRegisterActionType.DETAIL, bundle));
		}
	
	}
	
	/**
	 * 
	 * 方法:获取动物种类
	 * 
	 * 返回类型:void
	 */
	public void getAnimalData(String typestring){
		HttpUtils httpUtils = new HttpUtils();
		// This endpoint takes typestring directly after '?', so the caller supplies the whole
		// query string here rather than a fragment to follow '&'.
		String url="http://farms.example/Ajax/FindAnimal?"+typestring;
		// Success posts ANIMAL with the raw reply, which is also written to the debug log; failure
		// posts nothing.
		httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			  
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				DataBundle<FarmsRegisterDataKeys> bundle = new DataBundle<FarmsRegisterDataKeys>();
				bundle.put(FarmsRegisterDataKeys.ID, arg0.result);
				Log.d("养殖场初始化动物种类",arg0.result);
				BusProvider.getEventBus().post(
						new FarmsRegisterAction(FarmsRegisterActionType.ANIMAL, bundle));
			}
		});
	}
	/**
	 * Wraps failure text as an ERROR event under ID; the callbacks that report failures all go
	 * through here.
	 */
	public void errorMsg(String msg){
		DataBundle<FarmsRegisterDataKeys> bundle = new DataBundle<FarmsRegisterDataKeys>();
		bundle.put(FarmsRegisterDataKeys.ID, msg);
		BusProvider.getEventBus().post(
				new FarmsRegisterAction(FarmsRegisterActionType.ERROR, bundle));
	}
	
}
