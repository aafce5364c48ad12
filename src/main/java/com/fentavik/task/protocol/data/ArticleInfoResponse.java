/*
 * Reply envelope reusing AllSearchResponse.ArticleInfo for each entry of its data list.
 */
package com.fentavik.task.protocol.data;

import java.util.ArrayList;

public class ArticleInfoResponse extends BaseResponse {

    public ArrayList<AllSearchResponse.ArticleInfo> data;
}
