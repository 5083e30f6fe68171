package com.example.zerocloud.stream;

import java.util.Arrays;
import java.util.Random;

/**
 * Deterministic split of a file over servers. Turns go round the servers in order; each turn takes
 * min..max units of 64 KiB drawn from Random(seed), the last turn what is left. consume(i) hands
 * out server i's turns in order, so a reader that walks the servers round-robin like the writer
 * gets the bytes back in file order. Upload and download build it from the same seed, min, max,
 * server count and size, and so split identically.
 */
public class QuotaScheduler {
	static final int UNIT = 0x10000;
	public final int maxValue;
	public final long total;
	private final int[][] turns;
	private final int[] count;
	private final int[] next;
	private final long[] quotas;

	public QuotaScheduler(int seed, int min, int max, int servers, long size) {
		maxValue = max * UNIT;
		total = size;
		turns = new int[servers][8];
		count = new int[servers];
		next = new int[servers];
		quotas = new long[servers];
		Random random = new Random(seed);
		long left = size;
		for (int i = 0; servers > 0 && left > 0; i = (i + 1) % servers) {
			int n = (int) Math.min(left, (long) (min + random.nextInt(max - min + 1)) * UNIT);
			if (count[i] == turns[i].length) {
				turns[i] = Arrays.copyOf(turns[i], count[i] * 2);
			}
			turns[i][count[i]++] = n;
			quotas[i] += n;
			left -= n;
		}
	}

	/** Bytes of server i's next turn, 0 once its turns are used up. */
	public synchronized int consume(int i) {
		return next[i] < count[i] ? turns[i][next[i]++] : 0;
	}

	public synchronized boolean isFinished(int i) {
		return next[i] >= count[i];
	}

	/** Bytes server i stores in all. */
	public long getQuota(int i) {
		return quotas[i];
	}

	public long sizeAt(int i) {
		return getQuota(i);
	}

	/** Server i's share of the file in percent. */
	public double getProgress(int i) {
		return total == 0 ? 0 : 100.0 * quotas[i] / total;
	}
}
