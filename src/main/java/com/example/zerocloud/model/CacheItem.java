package com.example.zerocloud.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One invite reward: the invited user and the space granted for them.
 */
public class CacheItem implements Serializable {

	private long id;
	private long userId;
	private String nickname;
	private Date rewardTime;
	private long rewardSpace;

	public CacheItem(long id, long userId, String nickname, Date rewardTime, long rewardSpace) {
		this.id = id;
		this.userId = userId;
		this.nickname = nickname;
		this.rewardTime = rewardTime;
		this.rewardSpace = rewardSpace;
	}

	public long getId() {
		return id;
	}

	public long getUserId() {
		return userId;
	}

	public CharSequence getNickname() {
		return nickname;
	}

	public Date getRewardTime() {
		return rewardTime;
	}

	public long getRewardSpace() {
		return rewardSpace;
	}
}
