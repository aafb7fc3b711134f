/*
 * Makes the category-ranking settings an XML element by joining javax.xml.bind.Element with
 * CategoryRankingType.
 */
package com.seldatix.ir.common.setting.profile;

import javax.xml.bind.Element;

public interface CategoryRanking extends Element, CategoryRankingType {

}
