/*
 * Response carrying one ProjectRequireInfor record. Its fields are public but are also exposed
 * through plain getters and setters that read or assign them directly, with no checks.
 * ProjectRequireInfor is a non-static inner class.
 */
package com.fentavik.task.protocol.data;

import com.fentavik.task.protocol.data.mode.BaseData;

import java.util.ArrayList;

/**
 * 功能：项目发布信息
 */
public class ProjectRequireInforResponse extends BaseResponse {
	public ProjectRequireInfor data;

	public class ProjectRequireInfor extends BaseData {

		public String cycle;

		public String descript;

		public String eId;

		public int id;

		public ArrayList<String> industryType;

		public double investMoney;

		public String title;

		public String getCycle() {
			return cycle;
		}

		public String getDescript() {
			return descript;
		}

		public int getId() {
			return id;
		}

		public ArrayList<String> getIndustryType() {
			return industryType;
		}

		public double getInvestMoney() {
			return investMoney;
		}

		public String getTitle() {
			return title;
		}

		public String geteId() {
			return eId;
		}

		public void setCycle(String cycle) {
			this.cycle = cycle;
		}

		public void setDescript(String descript) {
			this.descript = descript;
		}

		public void setId(int id) {
			this.id = id;
		}

		/**
		 * Stores the caller's list reference itself, so later changes to that list show through
		 * getIndustryType and the public field.
		 */
		public void setIndustryType(ArrayList<String> industryType) {
			this.industryType = industryType;
		}

		/**
		 * The int argument is widened to double on assignment, so this setter only stores whole
		 * amounts, e.g. 150 becomes 150.0.
		 */
		public void setInvestMoney(int investMoney) {
			this.investMoney = investMoney;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void seteId(String eId) {
			this.eId = eId;
		}

	}
}
