/*
 * Reads installer properties from an XML file into a map from each prop name to a list of string
 * values. The constructor gets the OS from FindExtInstaller and loads the XML through
 * parseXmlFile. On Windows or Linux that load reads from a zip archive; on other systems it reads
 * from the install directory. Only if a document results does parseDocument fill props, using
 * parseList and getTextValue. getProps then copies the filled map into a map the caller supplies;
 * when loading fails the map stays empty.
 */
package com.gx;

import com.zerog.ia.api.pub.InstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class PropFileParser {

	private Document dom = null;
	/**
	 * A single-value prop is stored as a one-element list, and a later prop with the same name
	 * replaces an earlier one.
	 */
	private Map<String, ArrayList<String> > props = null;
	private String xmlPath = null;
	private InstallerProxy ip = null;
	private FindExtInstaller.Oss os = FindExtInstaller.Oss.NIL;
        
	public PropFileParser(String xmlPath, InstallerProxy ip, FindExtInstaller fei) {
		this.xmlPath = xmlPath;
		this.os = fei.getOS();
		this.ip = ip;
		props = new HashMap<String, ArrayList<String> >();
		// The field is still null here, so parseXmlFile starts from null and returns null when no
		// file is found or parsing fails; parseDocument runs only on a loaded document.
		dom = parseXmlFile(dom, this.os);
		if(dom != null)
			parseDocument();
	}


///////////////////////////////////////////////////////////////////////////////////////////


	public void getProps(HashMap<String, ArrayList<String>> p) {
		// Copies every entry into the caller's map, overwriting keys it already holds; a null
		// argument is ignored.
		if (props != null && p != null) {
			p.putAll(props);
		}
	}

	
	//Parse the xml file and get the
	//dom object
	private Document parseXmlFile(Document dom, FindExtInstaller.Oss os){
                DocumentBuilderFactory dbf =
        		DocumentBuilderFactory.newInstance();
        	try {
        		// do not resolve external entities or DTDs
        		try {
        			// These features turn off loading of external entities and DTDs. A parser that
        			// lacks one throws ParserConfigurationException, which is swallowed so parsing
        			// still goes ahead.
        			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        		} catch (ParserConfigurationException unsupported) {
        		}
        		DocumentBuilder db = dbf.newDocumentBuilder();
        		JarFile execZip = null;

        		// Windows XP, Vista and 7 read from an archive relative to the working directory,
        		// and Linux reads from one under InstallerData. Any other OS leaves execZip null
        		// and reads from the install directory.
        		if (os == FindExtInstaller.Oss.WINDOWS_XP || os == FindExtInstaller.Oss.WINDOWS_VISTA || os == FindExtInstaller.Oss.WIN7)
        			execZip = new JarFile("../InstallerData/Execute.zip");
				else if (os == FindExtInstaller.Oss.LINUX) {
					try {
						String path = 
							"InstallerData" + File.separator + 
							"installer.zip";
						// A ZipException leaves execZip null, so Linux falls back to the install
						// directory; any other IOException reaches the outer catch and the method
						// returns the null document.
						execZip = new JarFile(path);
					} catch (ZipException zipex) {
					}
				}

        		InputStream is = null;
        		ZipEntry ze = null;
        		if (execZip != null) {
					if (xmlPath != null)
						ze = new ZipEntry(xmlPath);
					if (ze == null)
						ze = new ZipEntry("FindExtInstProps.xml");

					is = execZip.getInputStream(ze);
				} else {
					// The file named by xmlPath is looked up in the install directory. If it is
					// missing, the default name is tried.
					File f = new File(ip.substitute("$USER_INSTALL_DIR$") + File.separator + xmlPath);
					// With xmlPath null the concatenated name ends in the text null, so this check
					// fails and the default name is tried.
					if (!f.exists()) {
						f = new File(ip.substitute("$USER_INSTALL_DIR$") + File.separator + "FindExtInstProps.xml");
					}
					if (!f.exists())
						return null;

					is = new FileInputStream(f);
				}

			    try {
				    // ZipFile.getInputStream returns null when the archive has no entry of that
				    // name, so a missing xmlPath entry falls back to the default entry in the same
				    // archive.
				    if (is == null)
						is = execZip.getInputStream(new ZipEntry("FindExtInstProps.xml"));

				    // If neither entry exists the method returns null, and the finally block still
				    // closes the archive.
				    if (is == null)
						return null;

				    //parse using builder to get DOM representation of the XML file
					dom = db.parse(is);
			    } finally {
					// the stream and the archive are closed whether or not the parse succeeds
					if (is != null)
						is.close();
					if (execZip != null)
						execZip.close();
			    }

		}catch(ParserConfigurationException pce) {
			// Each failure is printed and swallowed; dom keeps its incoming null value, so the
			// caller sees no document.
			pce.printStackTrace();
		}catch(SAXParseException spe) {
			spe.printStackTrace();
		}catch(SAXException se) {
			se.printStackTrace();
		}catch(IOException ioe) {
			ioe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dom;
	}
        
	
	//Iterate through the nodes and populate the Props
	private void parseDocument(){
		//get the root element
		Element docEle = dom.getDocumentElement();

		//get a nodelist of props
		NodeList nl = docEle.getElementsByTagName("prop");
		// Example: a prop holding type FolderList, name dirs and folders a and b stores dirs ->
		// [a, b]. A prop of any other type holding value 5 stores [5].
		if(nl != null && nl.getLength() > 0) {
			for(int i = 0 ; i < nl.getLength();i++) {
				Element el = (Element)nl.item(i);
				String type = getTextValue(el, "type");
				// A prop whose type or name element is missing or empty is skipped.
				if (type == null) {
					continue;
				}
				
				String name = getTextValue(el, "name");
				if (name == null) {
					continue;
				}
				
				// Type matching ignores case, and any type other than the two list kinds is read
				// as a single value.
				if (type.equalsIgnoreCase("FolderList")) {
					ArrayList<String> dirs = parseList(el,"folder");
					// parseList returns null when no folder elements exist, so the name is then
					// stored with a null list.
					props.put(name, dirs);
				} else if (type.equalsIgnoreCase("FileList")) {
					ArrayList<String> files = parseList(el,"file");
					props.put(name, files);
				} else {
					String value = getTextValue(el, "value");
					if (value == null) {
						continue;
					}
					
					ArrayList<String> values = new ArrayList<String>();
					values.add(value);
					props.put(name, values);
				}
			}
		}
	}        

//=======================================================================   
        private ArrayList<String> parseList(Element el, String tag){
                // getElementsByTagName searches all descendants, not only direct children, so
                // nested matching tags are also collected, in document order.
                NodeList nl = el.getElementsByTagName(tag);
                if (nl == null || nl.getLength() <= 0)
                	return null;

                ArrayList<String> values = new ArrayList<String>();
				for(int i = 0 ; i < nl.getLength();i++) {
					Element elTag = (Element)nl.item(i);
					// An empty tag has no text child and is skipped.
					if (!elTag.hasChildNodes())
						continue;
					// Only the first child node's value is taken, so text interrupted by a comment
					// or child element is cut at that point.
					String value = elTag.getFirstChild().getNodeValue();
					// Test to see if this element has a param.
					if(tag.equals("file")) {
						// getAttribute returns an empty string when the attribute is absent, so
						// only a non-empty param is appended; setup.exe with param -q becomes
						// setup.exeparam:-q.
						String param = elTag.getAttribute("param");
						if(!param.equalsIgnoreCase("")) {
							value = value + "param:" + param;
						}
					}
					values.add(value);
				}
				
				return values;
        }
//=======================================================================   
                //I take a xml element and the tag name, look for the tag and get
                //the text content
                //i.e for <folder>F:\Test</folder>
                //xml snippet the value returned is F:\Test (if tagName="folder")
        private String getTextValue(Element ele, String tagName) {
                String textVal = null;
                if(ele == null || tagName == null) {
                	System.out.println("propFileParser: getTextValue: ele="+ele+
                						" tagName="+tagName);
                	return null;
                }

    	        // Only the first matching descendant is read; if none exists, textVal stays null.
    	        NodeList nl = ele.getElementsByTagName(tagName);
    	        if(nl != null && nl.getLength() > 0) {
                    Element e = (Element)nl.item(0);
                    if ( !e.hasChildNodes() ) {
                        System.out.println("propFileParser: getTextValue: returning null for "+tagName);
                        return null;
                    }
                    textVal = e.getFirstChild().getNodeValue();
                }

                return textVal;
        }

}
