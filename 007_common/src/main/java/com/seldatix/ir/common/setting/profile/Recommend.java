/*
 * Makes the recommend settings an XML element by joining javax.xml.bind.Element with
 * RecommendType.
 */
package com.seldatix.ir.common.setting.profile;

import javax.xml.bind.Element;

public interface Recommend extends Element, RecommendType {

}
