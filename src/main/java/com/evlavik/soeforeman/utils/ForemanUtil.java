/*
 * Fills the {hostname} and {hostport} placeholders in URL templates from the shared
 * CommonCache.server Host and Port. getImageUrl additionally puts its second argument in place of
 * a %s through String.format.
 */
package com.evlavik.soeforeman.utils;

import com.evlavik.soeforeman.cache.CommonCache;

public class ForemanUtil {
	
	/*第一个参数url为地址模板，第二个参数为针对url特定需求所传参数imgname
	  比如如下图片地址：
	  httpimage = http://{hostname}:{hostport}/wms%s
	  然后调用该工具，传入第二个参数imgname。就能构造出该图片的url
	  */
	public static String getImageUrl(String s, String imgname) {
		String url = s;
		// A null or empty Host leaves the placeholder untouched, and replaceFirst replaces only
		// the first occurrence.
		if (!"".equals(CommonCache.server.Host)
				&& CommonCache.server.Host != null) {
			url = url.replaceFirst("\\{hostname\\}", CommonCache.server.Host);
		}
		if (!"".equals(CommonCache.server.Port)
				&& CommonCache.server.Port != null) {
			url = url.replaceFirst("\\{hostport\\}", CommonCache.server.Port);
		}

		// Example: template "{hostname}:{hostport}/img%s" with Host h, Port 80 and imgname
		// "/a.png" gives "h:80/img/a.png".
		url = String.format(url, imgname);
		return url;
	}
	
	/*
	 * 构造出httpURL
	 */
	public static String getHttpUrl(String url) {
		if (!"".equals(CommonCache.server.Host)
				&& CommonCache.server.Host != null) {
			url = url.replaceFirst("\\{hostname\\}", CommonCache.server.Host);
		}
		if (!"".equals(CommonCache.server.Port)
				&& CommonCache.server.Port != null) {
			url = url.replaceFirst("\\{hostport\\}", CommonCache.server.Port);
		}

		return url;
	}

}
