package ts.pdf;

/**
 * PdfFiles under the name the image export uses (close).
 */
public class PdfResourceUtil extends PdfFiles
{
}
