package com.seldatix.ir.core.posting;

/**
 * 포스팅의 길이가 0인 ZeroTermPostingIterator를 구분해 주는 assistant interface<br>
 * <br>
 * ZeroPostingIterator는 다른 포스팅 iterator들과 and 연산 할 경우, 결과가 항상 0이 된다.<br>
 * 따라서 포스팅의 길이가 0인 포스팅 iterator가 나오면, 즉시 다른 연산을 멈추고 0을 내보내야 한다.<br>
 * 하지만 자바에서는 instanceof 연산자를 제외하고는 그러한 iterator를 구분할 수 없다.<br>
 * 따라서 instanceof 연산자로 구분하기 위해서 ZeroPostingIterator를 만든다.<br>
 * 
 */

public interface ZeroPostingIterator {

}
