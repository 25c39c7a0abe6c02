/*
 * Sends collection-management requests (init, list, detail, print, create, edit, delete) along
 * with farm deletion, task list and animal lookups, and reports replies as PigRegisterAction
 * events on the shared event bus. A no-arg instance registers on the bus and issues the calls.
 * Each success callback stores the raw reply text under ID in a new DataBundle and posts a new
 * event whose type names the request. Create and edit send an OkHttp body through AsyncHttp; the
 * rest use xUtils POST with parameters in the URL. init and errorMsg are the public helpers that
 * post INIT and ERROR.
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

public class PigRegisterAction implements Action {
	/**
	 * Names which reply this event carries; null on the bus-registered instance built by the
	 * no-arg constructor.
	 */
	private PigRegisterType type;
	
	/**
	 * Payload of an event instance, holding the unparsed server text under ID.
	 */
	private DataBundle<PigRegisterDataKeys> bundle;
	/**
	 * Builds the request-sending instance and registers it on the event bus.
	 */
	public PigRegisterAction() {
		BusProvider.getEventBus().register(this);
	}
	/**
	 * Builds an event payload for posting; such instances are not registered on the bus.
	 */
	public PigRegisterAction(PigRegisterType type,DataBundle<PigRegisterDataKeys> bundle){
		this.type=type;
		this.bundle=bundle;
	}
	/**
	 * Subscribers switch on these constants to tell replies apart; ERROR comes from errorMsg and
	 * INIT from init.
	 */
	public enum PigRegisterType implements ActionType {
		INIT,SUBMIT,SUBMITPIC,LIST,ERROR,DELETE,MODIFY,ANIMAL,PRINT,INSDATA,DELFARM,DETAIL
	}
	public enum PigRegisterDataKeys implements DataKey{
		ID
	}
	@Override
	public PigRegisterType getType() {
		return type;
	}

	@Override
	public DataBundle<PigRegisterDataKeys> getData() {
		return bundle;
	}
	/**
	 * 
	 * 方法:获取死猪列表详情
	 * 
	 * 返回类型:void
	 */
	public void getSiZhuListDetail(String typestring){
		HttpUtils httpUtils = new HttpUtils();
		// typestring is appended raw after '&', so "id=5" yields ...method=colllmanagedetail&id=5.
		String url="http://farms.example/Ajax/EntryAction?method=colllmanagedetail&"+typestring;
	
		httpUtils.send(HttpRequest.HttpMethod.POST,url, new RequestCallBack<String>() {

			// Nothing is posted on failure, so subscribers receive neither DETAIL nor ERROR.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String msg=arg0.result;
				Log.d("获取收集详情",msg);
				DataBundle<PigRegisterDataKeys> bundle = new DataBundle<PigRegisterDataKeys>();
				bundle.put(PigRegisterDataKeys.ID,msg);
				BusProvider.getEventBus().post(
						new PigRegisterAction(PigRegisterType.DETAIL, bundle));
				
			}
		});
	}
	/**
	 * 
	 * 方法:重新打印死猪登记
	 * 
	 * 返回类型:void
	 */
	public void getPigPrintData(String typestring){
		HttpUtils httpUtils = new HttpUtils();
		// Success posts the CollManagePrint reply as PRINT; failure posts nothing.
		String url="http://farms.example/Ajax/EntryAction?method=CollManagePrint&"+typestring;
	
		httpUtils.send(HttpRequest.HttpMethod.POST,url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String msg=arg0.result;
				
				DataBundle<PigRegisterDataKeys> bundle = new DataBundle<PigRegisterDataKeys>();
				bundle.put(PigRegisterDataKeys.ID,msg);
				BusProvider.getEventBus().post(
						new PigRegisterAction(PigRegisterType.PRINT, bundle));
				
			}
		});
	}
	/**
	 * 
	 * 方法:死猪登记初始化
	 * 
	 * 返回类型:void
	 */
	public void getPigInitData(String typestring){
		HttpUtils httpUtils = new HttpUtils();
		String url="http://farms.example/Ajax/EntryAction?method=LoadCollManage&"+typestring;
	
		httpUtils.send(HttpRequest.HttpMethod.POST,url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A failure becomes an ERROR event, while success goes through init, which posts
				// INIT.
				errorMsg(arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				init(arg0.result);
				
			}
		});
	}
	/**
	 * 
	 * 方法:获取死猪列表
	 * 
	 * 返回类型:void
	 */
	public void getSiZhuList(String typestring){
		HttpUtils httpUtils = new HttpUtils();
		String url="http://farms.example/Ajax/EntryAction?method=CollManageList&"+typestring;
		httpUtils.send(HttpRequest.HttpMethod.POST,url,new RequestCall());
	}
	/**
	 * Posts the CollManageList reply as LIST, or the xUtils failure message as ERROR.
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
			DataBundle<PigRegisterDataKeys> bundle = new DataBundle<PigRegisterDataKeys>();
			bundle.put(PigRegisterDataKeys.ID, arg0.result);

			System.out.println("=======死猪列表========="+arg0.result);
			BusProvider.getEventBus().post(
					new PigRegisterAction(PigRegisterType.LIST, bundle));
		}
	
	}
	/**
	 * 
	 * 方法:获取任务列表
	 * 
	 * 返回类型:void
	 */
	public void getInsData(String typestring){
		HttpUtils httpUtils = new HttpUtils();
		// Success posts the getTasklist reply as INSDATA; failure posts nothing.
		String url="http://farms.example/Ajax/EntryAction?method=getTasklist&"+typestring;
		httpUtils.send(HttpRequest.HttpMethod.POST,url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			  
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String msg=arg0.result;
				DataBundle<PigRegisterDataKeys> bundle = new DataBundle<PigRegisterDataKeys>();
				bundle.put(PigRegisterDataKeys.ID,msg);
				BusProvider.getEventBus().post(
						new PigRegisterAction(PigRegisterType.INSDATA, bundle));
				
			}
		});
		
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
		// query string rather than a fragment to follow '&'.
		String url="http://farms.example/Ajax/FindAnimal?"+typestring;
		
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
				// Anything thrown while logging or posting is printed here instead of propagating
				// into the HTTP library's callback.
				try {
					Log.d("初始化动物种类",arg0.result);
					DataBundle<PigRegisterDataKeys> bundle = new DataBundle<PigRegisterDataKeys>();
					bundle.put(PigRegisterDataKeys.ID, arg0.result);
					BusProvider.getEventBus().post(
							new PigRegisterAction(PigRegisterType.ANIMAL, bundle));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 
	 * 方法:删除场子
	 * 
	 * 返回类型:void
	 */
	public void deleteFarm(String typestring){
		final HttpUtils httpUtils = new HttpUtils();
		// Success posts the InRecordDelete reply as DELFARM and failure posts ERROR.
		String url="http://farms.example/Ajax/EntryAction?method=InRecordDelete&"+typestring;
		httpUtils.send(HttpRequest.HttpMethod.POST,url,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				errorMsg(arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String msg=arg0.result;
				DataBundle<PigRegisterDataKeys> bundle = new DataBundle<PigRegisterDataKeys>();
				bundle.put(PigRegisterDataKeys.ID,msg);
				BusProvider.getEventBus().post(
						new PigRegisterAction(PigRegisterType.DELFARM, bundle));
				
			}
		});
	}
	/**
	 * 
	 * 方法:删除收猪列表item
	 * 
	 * 返回类型:void
	 */
	public void deleteSiZhuListItem(String typestring){
		final HttpUtils httpUtils = new HttpUtils();
		// Success posts the CollManageDel reply as DELETE and failure posts ERROR.
		String url="http://farms.example/Ajax/EntryAction?method=CollManageDel&"+typestring;
		
		httpUtils.send(HttpRequest.HttpMethod.POST,url,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				errorMsg(arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String msg=arg0.result;
				DataBundle<PigRegisterDataKeys> bundle = new DataBundle<PigRegisterDataKeys>();
				bundle.put(PigRegisterDataKeys.ID,msg);
				BusProvider.getEventBus().post(
						new PigRegisterAction(PigRegisterType.DELETE, bundle));
				
			}
		});
	}
	/**
	 * 
	 * 方法:修改收集记录
	 * 
	 * 返回类型:void
	 */
	public void modifySiZhuListItem(RequestBody body,String modelnumbers){

		// modelnumbers becomes the value of the typestring query parameter and body is posted
		// unchanged; the outcome arrives through HttpCallback.
		AsyncHttp.enqueue2(new Request.Builder().url("http://farms.example/Ajax/EntryAction?method=CollManageEdit&typestring="+modelnumbers).post(body).build(), new HttpCallback() {
				
				@Override
				public void onResponse(Response response) {
					try {
						// The body is read once; if reading or posting throws, the exception is
						// printed and neither MODIFY nor ERROR is posted.
						String msg = response.body().string();
						Log.d("%%%%%%%",msg);
						DataBundle<PigRegisterDataKeys> bundle = new DataBundle<PigRegisterDataKeys>();
						bundle.put(PigRegisterDataKeys.ID, msg);
						BusProvider.getEventBus().post(
								new PigRegisterAction(PigRegisterType.MODIFY, bundle));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onError(Request request, Exception e){
					// getMessage can return null, leaving null under ID in the ERROR event.
					errorMsg(e.getMessage());
				}
			});
		
	}
	/**
	 * 
	 * 方法:上传收集数据
	 * 
	 * 返回类型:void
	 */
	public void submitData(RequestBody body,String typestring){
		// Same flow as modifySiZhuListItem, but against CollManagePublish, and the reply is posted
		// as SUBMIT.
		AsyncHttp.enqueue2(new Request.Builder().url("http://farms.example/Ajax/EntryAction?method=CollManagePublish&typestring="+typestring).post(body).build(), new HttpCallback() {
			
			@Override
			public void onResponse(Response response) {
				try {
					String msg = response.body().string();
					Log.d("新增收集",msg);
					DataBundle<PigRegisterDataKeys> bundle = new DataBundle<PigRegisterDataKeys>();
					bundle.put(PigRegisterDataKeys.ID, msg);
					BusProvider.getEventBus().post(
							new PigRegisterAction(PigRegisterType.SUBMIT, bundle));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e){
				errorMsg(e.getMessage());
			}
		});
		
	}
	
	/**
	 * Posts the given text as an INIT event; getPigInitData routes its reply here, and callers may
	 * also invoke it directly.
	 */
	public void init(String msg){
		System.out.println("===========初始化登记记录=============="+msg);
		DataBundle<PigRegisterDataKeys> bundle = new DataBundle<PigRegisterDataKeys>();
		bundle.put(PigRegisterDataKeys.ID, msg);
		BusProvider.getEventBus().post(
				new PigRegisterAction(PigRegisterType.INIT, bundle));
	}
	/**
	 * Wraps failure text as an ERROR event under ID and echoes it to standard output.
	 */
	public void errorMsg(String msg){
		DataBundle<PigRegisterDataKeys> bundle = new DataBundle<PigRegisterDataKeys>();
		bundle.put(PigRegisterDataKeys.ID, msg);
		System.out.println("========================="+msg);
		BusProvider.getEventBus().post(
				new PigRegisterAction(PigRegisterType.ERROR, bundle));
	}
}
