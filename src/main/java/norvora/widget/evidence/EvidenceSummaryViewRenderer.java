package norvora.widget.evidence;

import citizenaccount.util.DomUtils;
import citizenaccount.util.XmlTools;

import norvora.util.client.BidiUtils;
import norvora.util.client.ClientException;
import norvora.util.client.domain.render.view.AbstractViewRenderer;
import norvora.util.client.model.Field;
import norvora.util.client.path.util.ClientPaths;
import norvora.util.client.view.RendererContext;
import norvora.util.client.view.RendererContract;
import norvora.util.common.path.DataAccessException;
import norvora.util.common.path.Path;
import norvora.util.common.plugin.PlugInException;
import norvora.util.dom.html2.HTMLUtils;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Renders a panel with all evidence categories and types as a table with two columns. 
 * Individual evidence types are shown as links, which display the list page of the specific type when clicked.
 */
public class EvidenceSummaryViewRenderer extends AbstractViewRenderer{

  /* 
   * Property indicating whether or not 'Add' buttons should be displayed. Defaults to true.
   */
  public static final String kDisplayAddButtonsProperty = "display-add-buttons";
  
  /* 
   * Name of the list page to display when a user clicks on an evidence type.
   */
  public static final String kEvidenceTypeListPageProperty = "evidence-type-list-page";
  
  /**
   * {@inheritDoc}
   */
  public void render(final Field field,
      final DocumentFragment fragment,
      final RendererContext context, final RendererContract contract)
      throws ClientException, DataAccessException, PlugInException {
    
    final Path sourcePath = field.getBinding().getSourcePath();
    final String fieldData = context.getDataAccessor().get(sourcePath);
    
    /* convert field data into an XML document */
    final Document document = XmlTools.parseXmlText(fieldData);
    // getAttribute returns an empty string, not null, when caseID is absent.
    final Element rootElement = document.getDocumentElement();
    
    //store caseID for clicking on evidence type
    final String caseID = rootElement.getAttribute("caseID");
    
    
    /* We need the 'Navigation' and 'UimDialog' js files, so include them dynamically */
    context.includeScripts("", new String[] {
      "dojo.require('norvora.util.UimDialog');"
    });
    // The add-button handlers call norvora.util.UimDialog.open, so that module must be loaded before
    // they are clicked.
    context.includeScripts("", new String[] {
      "dojo.require('norvora.util.Navigation');"
    });
    
    /* get the current page name and store in variable. some of the urls we generate open up a
     * new page, but we want the new page to know the url of this page so that we can return to it */    
    String url =
      context.getDataAccessor().get(ClientPaths.REQUEST_PATH_INFO_PATH.extendPath(
          "client-url"));                         
    // Keeps only the page name between the last '/' and the last '?', or the end when there is no
    // query. For example, ".../en/Case_home.do?o=1" gives "Case_home.do". It is passed on so the
    // list page can return here.
    final int queryStart = url.lastIndexOf("?");
    url = url.substring(url.lastIndexOf("/")+1, queryStart < 0 ? url.length() : queryStart);
    
    /* get value of property indicating whether or not 'Add' buttons should be displayed.*/
    final String displayAddButtonValue = getProperty(kDisplayAddButtonsProperty);
    // Boolean.valueOf is true only for "true" ignoring case. A missing property shows the buttons,
    // and any other value hides them.
    final boolean displayAddButtons = displayAddButtonValue!=null
    ? Boolean.valueOf(displayAddButtonValue).booleanValue() : true;
    
    /* Retrieve the list page name from the renderer properties */
    final String evidenceTypeListPageName = getProperty(kEvidenceTypeListPageProperty);   
    
    
    //make big table for 2 columns
    //border around all categories
    //cluster for each individual category with h2 header
    //row for each individual evidence type
    
    
    // Create the outer cluster with the outer table with two columns each cell has a new cluster in it
    final Element outerCluster = fragment.getOwnerDocument().createElement("div");
    outerCluster.setAttribute("class","cluster cluster-with-no-header");
        
    final Element table1 = fragment.getOwnerDocument().createElement("table");
    table1.setAttribute("cellspacing","0");
    table1.setAttribute("cellpadding","0");
    // Marks the outer table as layout only, so assistive technology does not announce it as a data
    // table.
    table1.setAttribute("role","presentation");
    
    // The two equal columns each hold a cell that receives whole category clusters.
    final Element colgroup1 = fragment.getOwnerDocument().createElement("colgroup");
    final Element col1 = fragment.getOwnerDocument().createElement("col");    
    col1.setAttribute("width", "50%");
    colgroup1.appendChild(col1);
    final Element col2 = fragment.getOwnerDocument().createElement("col");    
    col2.setAttribute("width", "50%");
    colgroup1.appendChild(col2);
    
    table1.appendChild(colgroup1);    
    
    final Element tbody1 = fragment.getOwnerDocument().createElement("tbody");
    final Element tr = fragment.getOwnerDocument().createElement("tr");
    final Element firstColTd = fragment.getOwnerDocument().createElement("td");
    firstColTd.setAttribute("class", "first-col top");
    final Element lastColTd = fragment.getOwnerDocument().createElement("td");
    lastColTd.setAttribute("class", "last-col top");
    
    tr.appendChild(firstColTd);
    tr.appendChild(lastColTd);
    
    tbody1.appendChild(tr);
    
    table1.appendChild(tbody1);
    
    outerCluster.appendChild(table1);
    
    /* Directly under the root element we should have a series of category elements */
    final List<Element> categoryList = DomUtils.getChildrenByName(rootElement,
        "category");
    //now we know how many elements in each column
    if (categoryList.size()>0) {
      //there are some categories
      double firstColNumItems = categoryList.size()/2.0;
      // Read once so every category and evidence type uses the same text direction handling.
      boolean isBidi = BidiUtils.isBidi();
      //progamatically get the table row html elements
      for (int i = 0; i < categoryList.size(); i++) {                
        final Element categoryElement = categoryList.get(i);

        //get the category name
        String categoryName = categoryElement.getAttribute("description");
        
        //create a cluster for the category and add it to the cell
        Element categoryCluster = fragment.getOwnerDocument().createElement("div");
        categoryCluster.setAttribute("class","cluster cluster-with-no-header, evidence-catageory-cluster");
        
        //cluster header
        Element categoryHeaderWrapper = fragment.getOwnerDocument().createElement("div");
        categoryHeaderWrapper.setAttribute("class","header-wrapper");
        //header h2
        Element categoryHeaderH2 = fragment.getOwnerDocument().createElement("h2");
        categoryHeaderH2.setAttribute("class","collapse");
        // In bidi locales, embedding control characters keep mixed-direction names displayed in
        // order.
        categoryHeaderH2.setAttribute("title",!isBidi? categoryName
            : BidiUtils.addEmbedingUCC(categoryName));
        //header span
        Element categoryHeaderSpan = fragment.getOwnerDocument().createElement("span");
        categoryHeaderSpan.setAttribute("class","collapse-title");        
        HTMLUtils.appendText(categoryHeaderSpan, !isBidi ? categoryName
            : BidiUtils.addEmbedingUCC(categoryName));
        
        //header2 and header wrapper up
        categoryHeaderH2.appendChild(categoryHeaderSpan);
        categoryHeaderWrapper.appendChild(categoryHeaderH2);
        //add wrapper to cluster
        categoryCluster.appendChild(categoryHeaderWrapper);
        
        //table and tbody for category values
        Element categoryTable = fragment.getOwnerDocument().createElement("table");
        categoryTable.setAttribute("cellspacing","0");
        categoryTable.setAttribute("cellpadding","0");
        categoryTable.setAttribute("sumary",categoryName);
        
        Element categoryTBody = fragment.getOwnerDocument().createElement("tbody");
        //row for each evidence type
        List<Element> evidenceTypeList = DomUtils.getChildrenByName(categoryElement, "evidenceType");
        
        for (Element evidenceTypeElement : evidenceTypeList) {          
          Element evidenceTypeRow = fragment.getOwnerDocument().createElement("tr");
          //data item
          Element evidenceTypeData = fragment.getOwnerDocument().createElement("td");
          evidenceTypeData.setAttribute("class","field last-cell evidence-type-cell");         
          //add the link with event handler that opens the list page
          Element evidenceTypeLink = fragment.getOwnerDocument().createElement("a");
          evidenceTypeLink.setAttribute("href","#");
          HTMLUtils.appendText(evidenceTypeLink, !isBidi ? evidenceTypeElement.getAttribute("description")
              : BidiUtils.addEmbedingUCC(evidenceTypeElement.getAttribute("description")));
          evidenceTypeData.appendChild(evidenceTypeLink);
          
          // Every inserted value is escaped because it sits inside a quoted string within the
          // onclick attribute. The handler mixes single and double quotes, so both kinds must be
          // escaped.
          StringBuilder evidenceTypeOnClick = new StringBuilder();
          evidenceTypeOnClick
            .append("window.parent.displayContent({pageID: '")
            .append(escapeJavaScript(evidenceTypeListPageName))
            .append("', param: [{ paramKey: \"caseID\", paramValue: \"").append(escapeJavaScript(caseID)).append("\" }, ")
            .append("{ paramKey: \"evidenceType\", paramValue: \"").append(escapeJavaScript(evidenceTypeElement.getAttribute("code"))).append("\" }, ")
            .append("{ paramKey: \"summaryPageURI\", paramValue: \"").append(escapeJavaScript(url)).append("\"}, ")
            .append("{ paramKey: \"evidenceName\", paramValue: \"").append(escapeJavaScript(evidenceTypeElement.getAttribute("description"))).append("\"}]});");                       
          //set onclick event handler for link
          evidenceTypeLink.setAttribute("onclick", evidenceTypeOnClick.toString());
          
          // Each evidence type cell gets its add button only when the display property allows it.
          if (displayAddButtons) {
            //add <a href="#" class="add-evidence-type">
            Element evidenceTypeAddButton = fragment.getOwnerDocument().createElement("a");
            evidenceTypeAddButton.setAttribute("class","add-evidence-type");
            evidenceTypeAddButton.setAttribute("href","#");          
           
            //construct the onclick handler for the add button
            StringBuilder addButtonOnClick = new StringBuilder();
            addButtonOnClick
              .append("norvora.util.UimDialog.open('")
              .append("Evidence_resolveCreateFromMetaDataPage.do")
              .append("', {caseID:'").append(escapeJavaScript(caseID))
              .append("', evidenceType:'").append(escapeJavaScript(evidenceTypeElement.getAttribute("code")))
              .append("'});");
          
            evidenceTypeAddButton.setAttribute("onclick",addButtonOnClick.toString());
            
            Element evidenceTypeAddImg = fragment.getOwnerDocument().createElement("img");          
            // Alt text comes from the XML so the image button has a per-type accessible label.
            evidenceTypeAddImg.setAttribute("alt", evidenceTypeElement.getAttribute("buttonAltText"));
            evidenceTypeAddImg.setAttribute("src", "../Images/add-evidence-normal.png");
            
            evidenceTypeAddButton.appendChild(evidenceTypeAddImg);
            evidenceTypeData.appendChild(evidenceTypeAddButton);
          }
          
          evidenceTypeRow.appendChild(evidenceTypeData);
          
          categoryTBody.appendChild(evidenceTypeRow);
        }
        categoryTable.appendChild(categoryTBody);       
        categoryCluster.appendChild(categoryTable);
        //add the cluster to the appropriate cell td
        if (i<firstColNumItems) {
          // Categories whose index is below half the count go left. For example, 5 categories give
          // 2.5, so indices 0 to 2 go left and 3 to 4 go right. An odd count puts the extra
          // category in the first column.
          firstColTd.appendChild(categoryCluster);
        } else {
          lastColTd.appendChild(categoryCluster);
        }
      } 
    }
    
    /* Add the outer cluster to the fragment */
    fragment.appendChild(outerCluster);
  }

  /**
   * Escapes a value for use inside a quoted JavaScript string literal.
   */
  private static String escapeJavaScript(final String value) {
    // A null value stays null rather than becoming an empty string.
    if (value == null) {
      return null;
    }
    final StringBuilder escaped = new StringBuilder(value.length());
    for (int index = 0; index < value.length(); index++) {
      final char character = value.charAt(index);
      // Backslash, both quote kinds and line breaks are escaped, so a value can neither end the
      // string literal early nor break it across lines.
      switch (character) {
        case '\\':
          escaped.append("\\\\");
          break;
        case '\'':
          escaped.append("\\'");
          break;
        case '"':
          escaped.append("\\\"");
          break;
        case '\n':
          escaped.append("\\n");
          break;
        case '\r':
          escaped.append("\\r");
          break;
        default:
          escaped.append(character);
      }
    }
    return escaped.toString();
  }
}
