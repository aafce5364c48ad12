/*
 * Turns a URL into a ParsedLink holding a content category and up to three numeric ids cut from
 * its path. parseLink tests marker substrings in a fixed order and the first match wins, so any
 * URL containing "mall" becomes TYPE_SERVICE_MALL whatever else it holds. ShareHelper passes share
 * URLs through it to pick a statistics label.
 */
package com.fentavik.utils;

import android.text.TextUtils;

public class AdUtils {
	  /**
	   * Categories parseLink can assign; TYPE_DEFAULT means no marker matched.
	   */
	  public enum ActionType {
	        TYPE_DEFAULT,
	        TYPE_ARTICLE,
	        TYPE_REQUIRE,
	        TYPE_PROJECT,
	        TYPE_DEV,
	        TYPE_SERVICE,
	        TYPE_TEC,
	        TYPE_ACTION,
	        TYPE_REQUIRE_COMPARISON, //发布说明
	        TYPE_REQUIRE_COMPARISON_DETAIL, //成果页
	        TYPE_SERVICE_MALL //服务商城
	    }

	    /**
	     * Fields a branch does not set keep their default of 0; type is set by every branch.
	     */
	    public static class ParsedLink {
	        public ActionType type;
	        public int id;
	        public int subId;
	        public int parentId;
	    }

	    /**
	     * url must be non-null, since contains is called on it first. Kept id text that is not a
	     * plain integer makes Integer.parseInt throw NumberFormatException, which is not caught
	     * here.
	     */
	    public static ParsedLink parseLink(String url) {
	        ParsedLink parsedLink = new ParsedLink();
	        
	        if (url.contains("mall")) {
	        	parsedLink.type = ActionType.TYPE_SERVICE_MALL;
	        } else if (url.contains("article/")) {
	            String id = url.substring(url.lastIndexOf('/') + 1);
	            // The text after the last slash loses its final 6 characters when it is longer
	            // than 6; a 9-character tail keeps only its first 3, which are parsed as the id.
	            if (id.length() > 6) {
	                id = id.substring(0, id.length() - 6);
	            }
	            parsedLink.type = ActionType.TYPE_ARTICLE;
	            if (!TextUtils.isEmpty(id)) {
					parsedLink.id = Integer.parseInt(id);
				}
	        } else if (url.contains("projectDetail/")) {
	            String content = url.substring(url.lastIndexOf("projectDetail/") + "projectDetail/".length());
	            parsedLink.type = ActionType.TYPE_PROJECT;
	            if (!TextUtils.isEmpty(content)) {
	            	// Exactly two slash-separated parts are needed: "projectDetail/12/34" gives
	            	// parentId 12 and id 34, while one or three parts leave both at 0. split drops
	            	// trailing empty strings, so a trailing slash still yields two parts.
	            	String[] ids = content.split("\\/");
					if (ids != null && ids.length == 2) {
						if (!TextUtils.isEmpty(ids[0])) {
							parsedLink.parentId = Integer.parseInt(ids[0]);
						}
						if (!TextUtils.isEmpty(ids[1])) {
							parsedLink.id = Integer.parseInt(ids[1]);
						}
					}
				}
	        } else if (url.contains("investDetail/")) {
	        	String content = url.substring(url.lastIndexOf("investDetail/") + "investDetail/".length());
	        	parsedLink.type = ActionType.TYPE_REQUIRE;
	            if (!TextUtils.isEmpty(content)) {
	            	// Same two-part rule as projectDetail: the first part becomes parentId, the
	            	// second id.
	            	String[] ids = content.split("\\/");
					if (ids != null && ids.length == 2) {
						if (!TextUtils.isEmpty(ids[0])) {
							parsedLink.parentId = Integer.parseInt(ids[0]);
						}
						if (!TextUtils.isEmpty(ids[1])) {
							parsedLink.id = Integer.parseInt(ids[1]);
						}
					}
				}
	        } 
	        
	        else if (url.contains("tecInfo/")) {
	        	String id = url.substring(url.lastIndexOf('/') + 1);
	        	parsedLink.type = ActionType.TYPE_TEC;
	        	if (!TextUtils.isEmpty(id)) {
	        		parsedLink.id = Integer.parseInt(id);
	        	}
	        } else if(url.contains("serviceInfo/")) {
	        	String id = url.substring(url.lastIndexOf('/') + 1);
	        	parsedLink.type = ActionType.TYPE_SERVICE;
	        	if (!TextUtils.isEmpty(id)) {
	        		parsedLink.id = Integer.parseInt(id);
	        	}
	        } else if (url.contains("devInfo/")) {
	        	String id = url.substring(url.lastIndexOf('/') + 1);
	        	parsedLink.type = ActionType.TYPE_DEV;
	        	if (!TextUtils.isEmpty(id)) {
	        		parsedLink.id = Integer.parseInt(id);
	        	}
	        }
	        
	        else if (url.contains("action/")) {
	        	// 7 is the length of "action/", so content starts right after the last occurrence
	        	// of that marker.
	        	String content = url.substring(url.lastIndexOf("action/") + 7);
	        	String[] ids = content.split("/");
	        	String id = "";
	        	String type = "";
	        	// With two or more parts, "action/5/9/x" gives parentId 5 and subId 9; with fewer,
	        	// both stay 0.
	        	if (ids.length >= 2) {
					type = ids[0];
					id = ids[1];
				}
	        	parsedLink.type = ActionType.TYPE_ACTION;
	        	if (!TextUtils.isEmpty(id)) {
					parsedLink.subId = Integer.parseInt(id);
				}
				if (!TextUtils.isEmpty(type)) {
					parsedLink.parentId = Integer.parseInt(type);
				}
	        	
	        }
	        else if(url.contains("http://www.portal.example/bbs/apppage/needsIntroduce")) {
	        	parsedLink.type = ActionType.TYPE_REQUIRE_COMPARISON;
	        }
	        else if(url.contains("http://www.portal.example/bbs/apppage/needDetail/")) {
	        	String id = url.substring(url.lastIndexOf('/') + 1);
	        	parsedLink.type = ActionType.TYPE_REQUIRE_COMPARISON_DETAIL;
	        	if (!TextUtils.isEmpty(id)) {
	        		parsedLink.id = Integer.parseInt(id);
	        	}
	        }
	        
	        else {
	            parsedLink.type = ActionType.TYPE_DEFAULT;
	        }
	        return parsedLink;
	    }
}
