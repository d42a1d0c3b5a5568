// Stand-in REST server: reads the text parts of a multipart/form-data body into the form fields;
// a file part is kept as its name, size and bytes ("<field>.file", "<field>.size", "<field>.data" as
// ISO-8859-1 text).
package standin.rest

object Multipart {
    fun parse(contentType: String, body: ByteArray, into: MutableMap<String, String>) {
        val boundary = contentType.substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) return
        val text = String(body, Charsets.ISO_8859_1)
        for (part in text.split("--$boundary")) {
            val headerEnd = part.indexOf("\r\n\r\n")
            if (headerEnd < 0) continue
            val headers = part.substring(0, headerEnd)
            val content = part.substring(headerEnd + 4).removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: continue
            val file = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            if (file == null) into[name] = String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
            else { into["$name.file"] = file; into["$name.size"] = content.length.toString(); into["$name.data"] = content }
        }
    }
}
