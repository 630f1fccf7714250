/*
 * Response whose data holds an IntegVo summary with totalinteg, balance and pay values, plus a
 * list of Integral records. Each record holds an id, a type name, an integral value, a creation
 * date and a user id.
 */
package com.zentania.xifan.bean;

import java.util.List;

public class IntergralResponse extends BaseResponse {

	private Data data;

	public Data getData() {
		return data;
	}

	public class Data {
		/**
		 * Every field here is a package-private string with a getter only, so totals must be
		 * parsed before any arithmetic.
		 */
		public class IntegVo {
			String totalinteg;
			String balance;
			String pay;

			public String getTotalinteg() {
				return totalinteg;
			}

			public String getPay() {
				return pay;
			}

			public String getBalance() {
				return balance;
			}

		}

		public class Integral {
			String id;
			String typeName;
			String integral;
			String createDate;
			String userId;

			public String getId() {
				return id;
			}

			public String getUserId() {
				return userId;
			}

			public String getCreateDate() {
				return createDate;
			}

			public String getTypeName() {
				return typeName;
			}

			public String getIntegral() {
				return integral;
			}

		}

		private IntegVo integVo;
		private List<Integral> integrallist;

		public List<Integral> getIntegrallist() {
			return integrallist;
		}

		public IntegVo getIntegVo() {
			return integVo;
		}
	}
}
