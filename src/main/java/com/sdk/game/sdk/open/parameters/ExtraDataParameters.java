/*
 * Parcelable value holder for game role events such as role creation, login, level-up and
 * purchases, filled through setters and passed on as a Parcel. String fields start as empty
 * strings, the time and online-time fields as 0, and gender as 2, so a new instance holds no
 * nulls. Values set by callers or read back from a Parcel may still be null, and only getRoleId
 * maps null to an empty string. The Parcel constructor and writeToParcel must list the same fields
 * in the same order and types, because a Parcel carries no field names.
 */
package com.sdk.game.sdk.open.parameters;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 【参数】游戏额外信息（角色创建、升级等）
 */

public class ExtraDataParameters implements Parcelable {

	/**
	 * CREATOR is what Android uses to rebuild instances from a Parcel; newArray only allocates,
	 * leaving every slot null.
	 */
	public static final Creator<ExtraDataParameters> CREATOR = new Creator<ExtraDataParameters>() {
		@Override
		public ExtraDataParameters createFromParcel(Parcel in) {
			return new ExtraDataParameters(in);
		}

		@Override
		public ExtraDataParameters[] newArray(int size) {
			return new ExtraDataParameters[size];
		}
	};
	/** 角色创建 */
	public static final int DataType_RoleCreate = 1;
	/** 角色登录 */
	public static final int DataType_RoleLogin = 2;
	/** 首次充值 */
	public static final int DataType_PurchaseFirst = 3;
	/** 最大充值 */
	public static final int DataType_PurchaseMax = 4;
	/** 加入帮派 */
	public static final int DataType_JoinGangs = 5;
	/** 完成新手引导 */
	public static final int DataType_FinishGuide = 6;
	/** 点击商店 */
	public static final int DataType_ClickStore = 7;
	/** 添加好友 */
	public static final int DataType_AddFriends = 8;
	/** 接受好友请求 */
	public static final int DataType_AcceptFriends = 9;
	/** 玩家级别 */
	public static final int DataType_RoleLevel = 10;
	/** 游戏时间 */
	public static final int DataType_GameTime = 11;
	/** 购买 */
	public static final int DataType_Purchase = 12;
	/** 额外数据的类型 */
	private int dataType = 0;
	/** 区服编码 */
	private String serverId = "";
	/** 区服名称 */
	private String serverName = "";
	/** 角色编码 */
	private String roleId = "";
	/** 角色名称 */
	private String roleName = "";
	/** 角色等级 */
	private String roleLevel = "";
	/** 角色拥有的金额 */
	private String moneyNum = "";
	/** 角色创建的时间 */
	private long roleCreateTime = 0;
	/** 角色升级的时间 */
	private long roleLevelUpTime = 0;
	/** 在线时长 */
	private long onlineTime = 0;
	/** VIP等级 */
	private String vip = "";
	/** 角色战力值 */
	private String power = "";
	/** 角色性别 */
	private int roleGender = 2;
	/** 帮派Id **/
	private String partyId = "";
	/** 帮派名称 **/
	private String partyName = "";
	/** 职业Id **/
	private String professionId = "";
	/** 职业名称 **/
	private String professionName = "";

	/** 类型 **/
	private String type = "";

	/**
	 * Leaves every field at its declared default, so dataType is 0, which matches none of the
	 * DataType_ constants (1 to 12) until setDataType is called.
	 */
	public ExtraDataParameters() {

	}

	/**
	 * Reads fields in exactly the sequence writeToParcel writes them: one int, six strings, three
	 * longs, three strings, one int, then four strings; a swapped pair shifts every later read.
	 */
	protected ExtraDataParameters(Parcel in) {
		dataType = in.readInt();
		serverId = in.readString();
		serverName = in.readString();
		roleId = in.readString();
		roleName = in.readString();
		roleLevel = in.readString();
		moneyNum = in.readString();
		roleCreateTime = in.readLong();
		roleLevelUpTime = in.readLong();
		onlineTime = in.readLong();
		vip = in.readString();
		power = in.readString();
		partyId = in.readString();
		// roleGender is read between partyId and partyName rather than in field declaration order,
		// so keep both methods aligned if it moves.
		roleGender = in.readInt();
		partyName = in.readString();
		professionId = in.readString();
		professionName = in.readString();
		type = in.readString();
	}

	/**
	 * Returns the raw code, which callers compare against the DataType_ constants.
	 */
	public int getDataType() {
		return dataType;
	}

	/** 角色拥有的货币 */
	public String getMoneyNum() {
		return moneyNum;
	}

	/** 获取在线时长 */
	public long getOnlineTime() {
		return onlineTime;
	}

	public String getPartyId() {
		return partyId;
	}

	public String getPartyName() {
		return partyName;
	}

	/** 角色战力值 */
	public String getPower() {
		return power;
	}

	public String getProfessionId() {
		return professionId;
	}

	public String getProfessionName() {
		return professionName;
	}

	/** 角色创建的时间 */
	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public int getRoleGender() {
		return roleGender;
	}

	/** 角色Id */
	public String getRoleId() {
		// Only this getter guards against null, which can come from setRoleId(null) or from a
		// Parcel that carried a null string.
		if (null == roleId) {
			return "";
		}
		return roleId;
	}

	/** 角色等级 */
	public String getRoleLevel() {
		return roleLevel;
	}

	/** 角色升级的时间 */
	public long getRoleLevelUpTime() {
		return roleLevelUpTime;
	}

	/** 角色名称 */
	public String getRoleName() {
		return roleName;
	}

	/** 区服Id */
	public String getServerId() {
		return serverId;
	}

	/** 区服名称 */
	public String getServerName() {
		return serverName;
	}

	/** 获取VIP等级 */
	public String getVip() {
		return vip;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setMoneyNum(String moneyNum) {
		this.moneyNum = moneyNum;
	}

	public void setOnlineTime(long onlineTime) {
		this.onlineTime = onlineTime;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public void setProfessionId(String professionId) {
		this.professionId = professionId;
	}

	public void setProfessionName(String professionName) {
		this.professionName = professionName;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	/**
	 * No range check, so any int replaces the default of 2.
	 */
	public void setRoleGender(int roleGender) {
		this.roleGender = roleGender;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleLevelUpTime(long roleLevelUpTime) {
		this.roleLevelUpTime = roleLevelUpTime;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	@Override
	public String toString() {
		// Includes type along with all other fields; type has a setter but is read back only here
		// and in writeToParcel.
		return "ExtraDataParameters{" + "dataType=" + dataType + ", serverId='" + serverId + '\'' +
				", serverName='" + serverName + '\'' + ", roleId='" + roleId + '\'' + ", roleName='"
				+ roleName + '\'' + ", roleLevel='" + roleLevel + '\'' + ", moneyNum='"
				+ moneyNum + '\'' + ", roleCreateTime=" + roleCreateTime + ", roleLevelUpTime=" +
				roleLevelUpTime + ", onlineTime=" + onlineTime + ", vip='" + vip + '\'' +
				", power='" + power + '\'' + ", roleGender=" + roleGender + ", partyId='" + partyId
				+ '\'' + ", partyName='" + partyName + '\'' + ", professionId='" + professionId + '\''
				+ ", professionName='" + professionName + '\'' + ", type='" + type + '\'' + '}';
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match ExtraDataParameters(Parcel)
		dest.writeInt(dataType);
		dest.writeString(serverId);
		dest.writeString(serverName);
		dest.writeString(roleId);
		dest.writeString(roleName);
		dest.writeString(roleLevel);
		dest.writeString(moneyNum);
		// The two times and the online time are written as longs; their unit is whatever the
		// caller set, as no conversion happens here.
		dest.writeLong(roleCreateTime);
		dest.writeLong(roleLevelUpTime);
		dest.writeLong(onlineTime);
		dest.writeString(vip);
		dest.writeString(power);
		dest.writeString(partyId);
		dest.writeInt(roleGender);
		dest.writeString(partyName);
		dest.writeString(professionId);
		dest.writeString(professionName);
		dest.writeString(type);
	}
}
