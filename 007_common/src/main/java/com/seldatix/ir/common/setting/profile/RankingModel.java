/*
 * Makes the ranking-model settings an XML element by joining javax.xml.bind.Element with
 * RankingModelType.
 */
package com.seldatix.ir.common.setting.profile;

import javax.xml.bind.Element;

public interface RankingModel extends Element, RankingModelType {

}
