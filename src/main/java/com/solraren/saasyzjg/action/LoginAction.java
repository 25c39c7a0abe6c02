/*
 * Sends the login request and posts either the server's reply or the failure message as a
 * LoginAction event on the shared event bus. A no-arg instance registers on the bus and calls
 * getLoginData. Its callback hands the raw reply text to initRecipe, which posts LOGIN, while
 * onError goes through errorMsg, which posts ERROR.
 */
package com.solraren.saasyzjg.action;

import android.util.Log;

import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.util.net.AsyncHttp;
import com.solraren.saasyzjg.util.net.HttpCallback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

public class LoginAction implements Action {
	private LoginActionType type;
	private DataBundle<LoginDataKeys> bundle;
	/**
	 * Registers the request-sending instance on the bus; the two-argument constructor only builds
	 * event payloads and does not register.
	 */
	public LoginAction() {
		BusProvider.getEventBus().register(this);
	}
	public LoginAction(LoginActionType type,DataBundle<LoginDataKeys> bundle){
		this.type=type;
		this.bundle=bundle;
	}
	public enum LoginActionType implements ActionType {
		LOGIN,ERROR
	}
	public enum LoginDataKeys implements DataKey{
		ID
	}
	@Override
	public LoginActionType getType() {
		return type;
	}

	@Override
	public DataBundle<LoginDataKeys> getData() {
		return bundle;
	}
	
	
	/**
	 * body is posted as-is, so it must already hold the login fields the server expects.
	 */
	public void getLoginData(RequestBody body){
		Request request = new Request.Builder()
		.url("http://farms.example/Ajax/AppLogin")
		.post(body)
		.build();
		System.out.println("----------getLoginData");
		
		AsyncHttp.enqueue2(request, new HttpCallback() {
			
			@Override
			public void onResponse(Response response) {
				try {
					// The body is read once and passed on unparsed; if reading throws, the
					// exception is printed and no event is posted.
					String msg = response.body().string();
					Log.d("登录",msg);
					initRecipe(msg);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(Request request, Exception e){
				// A null exception message leaves null under ID in the ERROR event.
				errorMsg(e.getMessage());
			}
		});
	}
	
	public void initRecipe(String msg){
		DataBundle<LoginDataKeys> bundle = new DataBundle<LoginDataKeys>();
		bundle.put(LoginDataKeys.ID, msg);
		BusProvider.getEventBus().post(
				new LoginAction(LoginActionType.LOGIN, bundle));
	}
	
	public void errorMsg(String msg){
		DataBundle<LoginDataKeys> bundle = new DataBundle<LoginDataKeys>();
		bundle.put(LoginDataKeys.ID, msg);
		BusProvider.getEventBus().post(
				new LoginAction(LoginActionType.ERROR, bundle));
	}
}
