// Stand-in for the document-filter SDK class synap.next.JDocInfo used by com.seldatix.jnifilter, written from this program's calls.
package synap.next;

/** Document properties reported by the filter. */
public class JDocInfo {
	public String AppName = "";
	public String Author = "";
	public String Comments = "";
	public String Keywords = "";
	public String LastAuthor = "";
	public String RevNumber = "";
	public String Subject = "";
	public String Title = "";
}
