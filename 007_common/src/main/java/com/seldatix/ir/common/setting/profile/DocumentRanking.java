/*
 * Makes the document-ranking settings an XML element by joining javax.xml.bind.Element with
 * DocumentRankingType.
 */
package com.seldatix.ir.common.setting.profile;

import javax.xml.bind.Element;

public interface DocumentRanking extends Element, DocumentRankingType {

}
