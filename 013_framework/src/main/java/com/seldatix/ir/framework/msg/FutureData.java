/*
 * Holds the result of an asynchronous request so that waiting threads can block until it arrives.
 * A producer calls setRealData once, which stores the data, copies its error code and wakes every
 * waiter. Consumers call one of the take methods and then extractData. Static helpers wait on a
 * run of futures under one shared deadline, then gather each result's message or one typed element
 * from it.
 */
package com.seldatix.ir.framework.msg;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.Arrays;

public class FutureData
{
	/**
	 * Stays null until setRealData runs, and extractData returns null while it is null.
	 */
	private RealData realData = null;
	/**
	 * Set by setRealData or after a wait in take(long). Once it is true, later setRealData calls
	 * are ignored.
	 */
	private boolean isReady = false;
	private int errorCode = 0;
	private final String name;
	private GlobalIdentifier expected = null;
	public final int futureID;

	public FutureData(String name, int id)
	{
		this.name = name;
		futureID = id;
	}

	public int errorCode()
	{
		return errorCode;
	}

	public synchronized void setRealData(RealData realData)
	{
		// Only the first result is kept. A later call, or one made after a take timed out and
		// marked the future ready, returns without storing anything.
		if (isReady)
			return;
		this.realData = realData;
		isReady = true;
		errorCode = realData.errorCode();
		// Every thread blocked in take is woken.
		notifyAll();
	}

	public void setDestination(GlobalIdentifier gid)
	{
		expected = gid;
	}

	public static void take(FutureData[] futureList) throws InterruptedException
	{
		take(futureList, 0, futureList.length);
	}

	public static void take(FutureData[] futureList, long timeout) throws InterruptedException
	{
		take(futureList, 0, futureList.length, timeout);
	}

	/**
	 * List의 연속된 Future를 대기한다.
	 * 
	 * @param futureList
	 *        Future 배열
	 * @param offset
	 *        대기할 Future의 시작 위치
	 * @param length
	 *        대기할 Future의 개수
	 * @throws InterruptedException
	 *         대기 스레드가 interrupt될 경우 발생
	 */
	public static void take(FutureData[] futureList, int offset, int length) throws InterruptedException
	{
		take(futureList, offset, length, 0);
	}

	public static void take(FutureData[] futureList, int offset, int length, long timeout) throws InterruptedException
	{
		take(futureList, offset, length, timeout, false);
	}

	public static void take(FutureData[] futureList, int offset, int length, long timeout, boolean lazyThrow) throws InterruptedException
	{
		// Zero already means wait without limit, so a negative value has no meaning and is refused
		// before any waiting starts.
		if (timeout < 0)
		{
			throw new IllegalArgumentException("timeout value is negative");
		}
		RuntimeException re = null;
		InterruptedException ie = null;
		try
		{
			// All futures share this one deadline. With timeout 1000 and the first future ready
			// after 700 ms, the second waits at most 300 ms.
			long endsAt = System.currentTimeMillis() + timeout;
			for (int i = offset; i < offset + length; ++i)
			{
				try
				{
					if (timeout == 0)
					{
						futureList[i].take(0);
					}
					else
					{
						// Clamped to 1 because wait(0) would wait forever once the deadline has
						// passed.
						futureList[i].take(Math.max(endsAt - System.currentTimeMillis(), 1));
					}
				}
				catch (RuntimeException e)
				{
					// With lazyThrow the loop goes on waiting for the remaining futures. Only the
					// latest failure is kept, and it clears the other kind, so the finally block
					// throws that one.
					if (lazyThrow)
					{
						re = e;
						ie = null;
					}
					else
					{
						throw e;
					}
				}
				catch (InterruptedException e)
				{
					if (lazyThrow)
					{
						ie = e;
						re = null;
					}
					else
					{
						throw e;
					}
				}
			}
		}
		finally
		{
			if (ie != null)
				throw ie;
			if (re != null)
				throw re;
		}
	}

	/**
	 * Future가 result를 가질 때까지 기다린다. 대기가 끝나면 준비된 것으로 간주한다.
	 * 
	 * @throws InterruptedException
	 *         대기 스레드가 interrupt될 경우 발생
	 */
	public synchronized void take(long timeout) throws InterruptedException
	{
		// wait returns on notifyAll, on timeout or spuriously. In each case the future is marked
		// ready after a single wait, so a timed-out take returns with realData still null.
		while (!isReady)
		{
			wait(timeout);
			isReady = true;
		}
	}

	/**
	 * Future가 result를 가질 때까지 기다린다.
	 * 
	 * @throws InterruptedException
	 *         대기 스레드가 interrupt될 경우 발생
	 */
	public synchronized void take() throws InterruptedException
	{
		take(0);
	}

	public synchronized Message extractData()
	{
		return ((realData != null) ? realData.take() : null);
	}

	/**
	 * 설명 : 객체를 String형으로 표현하기 위해 사용
	 */
	public String toString()
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("[FutureData:");
		buffer.append(" realData: ");
		buffer.append(realData);
		buffer.append(" isReady: ");
		buffer.append(isReady);
		buffer.append(" name: ");
		buffer.append(name);
		buffer.append("]");
		return buffer.toString();
	}

	public static Message[] extractData(FutureData[] futures)
	{
		Message[] msgs = new Message[futures.length];
		for (int i = 0; i < futures.length; ++i)
		{
			// Null futures and those with a negative error code leave a null slot, so the result
			// always matches futures in length and position.
			if (futures[i] != null && futures[i].errorCode() >= 0)
			{
				msgs[i] = futures[i].extractData();
			}
		}
		return msgs;
	}

	public static <T> T[] extractData(FutureData[] futures, T[] array)
	{
		return extractData(futures, array, 0);
	}

	public static <T> T[] extractData(FutureData[] futures, T[] array, int index)
	{
		// Cleared first so that slots for skipped futures hold null instead of stale values. The
		// array must be at least as long as futures wherever a result is stored.
		Arrays.fill(array, null);
		Class<?> genericType = array.getClass().getComponentType();

		for (int i = 0; i < futures.length; ++i)
		{
			if (futures[i] != null && futures[i].errorCode() >= 0)
			{
				Message msg = futures[i].extractData();
				if (msg != null)
				{
					Transmitable data = msg.get(index);
					// The element at index is kept only if it is an instance of the array's
					// component type. Any other type leaves the slot null.
					if (data != null && genericType.isAssignableFrom(data.getClass()))
					{
						array[i] = (T) data;
					}
				}
			}
		}
		return array;
	}
}
