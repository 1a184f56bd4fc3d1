/*
 * Keeps quote lists and single string values, each under a string key, for the whole life of the
 * app. getLastPrice reads element 4 of a stored list, and requestData sends a packet through
 * ProductInfoTask with two retries.
 */
package com.midalin.tradev2.cache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.midalin.tradev2.protocol.PacketBuilder;
import com.midalin.tradev2.http.ProductInfoTask;

/**
 * 缓存行情数据，使其在应用程序的整个生命周期内一直可用。
 */
public class QuoteCache {
	private Map quoteLists = new HashMap();
	private Map quoteValues = new HashMap();
	/** 单实例 */
	private static QuoteCache instance;
	
	/** 获取单实例 */
	public static QuoteCache getInstance(){
		if(instance==null){
			instance = new QuoteCache();
		}
		return instance;
	}
	
	public String getLastPrice(String key){
		// A missing key yields "0.00". For a stored list [a,b,c,d,"12.5"], "12.5" is returned. A
		// list shorter than five elements makes get(4) throw IndexOutOfBoundsException.
		if(getQuotes(key)!=null){
			return (String)getQuotes(key).get(4);
		}else{
			return "0.00";
		}
	}
	
	/** 存储数据值 */
	public void putValue(String key,String value){
		quoteValues.put(key, value);
	}
	
	/** 存储行情列表 */
	public void putQuotes(String key,List quoteList){
		quoteLists.put(key,quoteList);
	}
	
	/** 查询行情列表 */
	public List getQuotes(String key){
		return (List)quoteLists.get(key);
	}
	
	/** 清理所有缓存 */
	public void clear(){
		// LoadingManager calls this before requestData and during reset.
		quoteLists.clear();
		quoteValues.clear();
	}
	
	/** 重新获取商品数据 */
	public void requestData(){
		byte[] content = PacketBuilder.buildLogout();
		ProductInfoTask task = new ProductInfoTask(content);
		task.setRetries(2);
		task.request();
	}
}
