/*
 * Reply with one project's detail: description, owner, integer type codes, price range, patent
 * data, title and a list of picture strings.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

public class EProjectDetailResponse extends BaseResponse {

    public EProjectDetail data;

    public static class EProjectDetail extends BaseData {
        public String descript;// 详细描述
        public String userId;
        public int industryType;
        public int transferType;
        /**
         * Prices are doubles here, while the AllSearchResponse entries keep minPrice and maxPrice
         * as ints.
         */
        public double maxPrice;// 最大价格
        public double minPrice;// 最小价格
        public int maturity;
        public int patentType;
        public String patentNo;// 专利号
        public String title;// 标题名称
        public ArrayList<String> pics;
    }
}
