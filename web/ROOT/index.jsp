<html>
<head><title>Network Management System</title></head>
<body>
<!-- Served by web.server.WebServer for "/"; parks.jnlp is written beside it by jnlp.BuilderFileJNLP at each start. -->
<p><a href="parks.jnlp">Start the client (Java Web Start)</a></p>
</body>
</html>
